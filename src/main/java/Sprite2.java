import javax.microedition.lcdui.Graphics;

public abstract class Sprite2 {

	/** 对象的X坐标值 */
	int x;

	/** 对象的Y坐标值 */
	int y;

	/** 对象的宽度 */
	int width;

	/** 对象的高度 */
	int height;

	/** 对象的可见性 */
	boolean visible = true;

	/**
	 * 构造函数
	 * 
	 * @param width
	 *            对象的宽度
	 * @param height
	 *            对象的高度
	 * <p>
	 *            所有继承自Sprite2类的对象的大小将由构造函数自动进行设定，这个尺寸表示了该对象占据的空间。
	 */
	Sprite2(int width, int height) {
		setWidth(width);
		setHeight(height);
	}

	/**
	 * 设置对象的位置坐标
	 * 
	 * @param x
	 *            X轴坐标值
	 * @param y
	 *            Y轴坐标值
	 */
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * 相对当前对象进行平移操作
	 */
	public void move(int dx, int dy) {
		x += dx;
		y += dy;
	}

	/**
	 * 获得对象的X坐标值
	 * 
	 * @return X坐标值
	 */
	public final int getX() {
		return x;
	}

	/**
	 * 获得对象的Y坐标值
	 * 
	 * @return Y坐标值
	 */
	public final int getY() {
		return y;
	}

	/**
	 * 获得对象的宽度
	 * 
	 * @return 宽度
	 */
	public final int getWidth() {
		return width;
	}

	/**
	 * 获得对象的高度
	 * 
	 * @return 高度
	 */
	public final int getHeight() {
		return height;
	}

	/**
	 * 使对象可见或不可见
	 * 
	 * @param b
	 *            如果传递的值为 true 则对象可见, 否则对象不可见.
	 */
	public void setVisible(boolean b) {
		visible = b;
	}

	/**
	 * 判断对象是否可见
	 * 
	 * @return 如果对象可见则返回 true, 否则返回 false.
	 */
	public final boolean isVisible() {
		return visible;
	}

	public abstract void paint(Graphics g);

	/**
	 * 设置对象的宽度
	 */
	void setWidth(int width) {
		if (width < 0)
			throw new IllegalArgumentException();
		this.width = width;
	}

	/**
	 * 设置对象的高度
	 */
	void setHeight(int height) {
		if (height < 0)
			throw new IllegalArgumentException();
		this.height = height;
	}
}
