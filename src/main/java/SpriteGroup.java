import javax.microedition.lcdui.Graphics;

public class SpriteGroup {

	/** 存放所有对象的数组 */
	private Sprite2[] items;

	/** 当前元素个数 */
	private int count;

	/** 容器的原点坐标 X 值 */
	private int originX;

	/** 容器的原点坐标 Y 值 */
	private int originY;

	/** 容器的宽度 */
	private int width;

	/** 容器的高度 */
	private int height;

	/**
	 * 构造函数
	 */
	public SpriteGroup() {
		items = new Sprite2[4];
		setBounds(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	/**
	 * 增加对象
	 * 
	 * @param sprite
	 *            要被添加的对象
	 *            <p>
	 *            如果对象已存在于当前容器中,则它会被重新排序至最后一位.
	 */
	public void add(Sprite2 sprite) {
		removeSprite(sprite);
		insertAt(sprite, count);
	}

	/**
	 * 插入对象
	 * 
	 * @param sprite
	 *            要插入的对象
	 * @param index
	 *            指定目标位置
	 */
	public void insert(Sprite2 sprite, int index) {

		// 验证位置参数是否合法
		if (index < 0 || index > count)
			throw new IndexOutOfBoundsException();

		// 如果对象已存在于当前容器中,则先删除它;删除后个数可能减一,位置最多到末尾
		removeSprite(sprite);
		insertAt(sprite, Math.min(index, count));
	}

	/**
	 * 根据指定的位置取得所存放的对象
	 * 
	 * @param index
	 *            指定位置
	 * 
	 * @return 该位置的对象
	 */
	public Sprite2 get(int index) {

		// 验证位置参数是否合法
		if (index < 0 || index >= count)
			throw new IndexOutOfBoundsException();

		return items[index];
	}

	/**
	 * 获取容器中对象的个数
	 */
	public int size() {
		return count;
	}

	/**
	 * 把指定对象从容器中删除
	 */
	public void remove(Sprite2 sprite) {
		removeSprite(sprite);
	}

	/**
	 * 显示容器内所有可见的对象
	 * 
	 * @param g
	 *            Graphics对象
	 * @param x
	 *            容器原点坐标的 X 值
	 * @param y
	 *            容器原点坐标的 Y 值
	 */
	public void paint(Graphics g, int x, int y) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();

		if (clipHeight < 208)
			clipHeight = 208;

		g.translate(x - originX, y - originY);
		g.clipRect(originX, originY, width, height);
		for (int i = count; --i >= 0;) {
			Sprite2 item = items[i];
			if (item.visible)
				item.paint(g);
		}
		g.translate(-x + originX, -y + originY);

		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	/**
	 * 设置容器的坐标和尺寸
	 * 
	 * @param x
	 *            容器的原点X坐标
	 * @param y
	 *            容器的原点Y坐标
	 * @param width
	 *            容器的宽度
	 * @param height
	 *            容器的高度
	 */
	public void setBounds(int x, int y, int width, int height) {

		// 验证尺寸参数是否合法
		if (width < 0 || height < 0)
			throw new IllegalArgumentException();

		originX = x;
		originY = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * 把对象保存到内部数组的指定位置
	 * 
	 * @param sprite
	 *            要添加元素
	 * @param index
	 *            要插入的位置
	 */
	private void insertAt(Sprite2 sprite, int index) {

		if (count == items.length) {
			Sprite2[] dest = new Sprite2[count + 4];
			System.arraycopy(items, 0, dest, 0, count);
			System.arraycopy(items, index, dest, index + 1, count - index);
			items = dest;
		} else
			System.arraycopy(items, index, items, index + 1, count - index);

		items[index] = sprite;
		count++;
	}

	/**
	 * 把指定对象从数组中删除
	 */
	private void removeSprite(Sprite2 sprite) {

		// 验证参数是否合法
		if (sprite == null)
			throw new NullPointerException();

		for (int i = count; --i >= 0;)
			if (items[i] == sprite)
				removeAt(i);
	}

	/**
	 * 把指定位置上的对象从数组中移除
	 * 
	 * @param index
	 *            指定位置
	 */
	private void removeAt(int index) {
		System.arraycopy(items, index + 1, items, index, count - index - 1);
		items[--count] = null;
	}
}
