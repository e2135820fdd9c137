/*
 * Draws one frame cut from a sprite sheet and tests overlap between collision boxes. Frames are
 * numbered row by row across the image, and a frame sequence maps positions to frame numbers.
 * sequenceIndex picks the position that paint shows. The collision box is an offset rectangle from
 * the inherited x and y, and it defaults to the whole frame.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameSprite extends Sprite2 {

	/** 帧图片 */
	private Image image;

	/** 图片中每行的帧数 */
	private int columns;

	/** 当前帧序列, 元素为帧号 */
	private int[] sequence;

	/** 当前帧在帧序列中的位置 */
	private int sequenceIndex;

	/** 碰撞区域, 相对于对象左上角 */
	private int collisionX;

	private int collisionY;

	private int collisionWidth;

	private int collisionHeight;

	/**
	 * 构造函数, 整张图片为一帧
	 */
	public GameSprite(Image image) {
		this(image, image.getWidth(), image.getHeight());
	}

	/**
	 * 构造函数
	 * 
	 * @param frameWidth
	 *            帧宽度
	 * @param frameHeight
	 *            帧高度
	 *            <p>
	 *            帧按从左到右、从上到下的顺序从图片中切出, 默认帧序列为所有帧依次排列.
	 */
	public GameSprite(Image image, int frameWidth, int frameHeight) {
		super(frameWidth, frameHeight);
		this.image = image;
		// Integer division drops a partial frame at the right edge, so an image 35 wide cut into
		// 16-wide frames gives 2 columns.
		columns = image.getWidth() / frameWidth;
		sequence = new int[columns * (image.getHeight() / frameHeight)];
		for (int i = 0; i < sequence.length; i++)
			sequence[i] = i;
		// The default collision box covers the full frame until setCollisionRect narrows it.
		setCollisionRect(0, 0, frameWidth, frameHeight);
	}

	/**
	 * 设置帧序列, 并回到序列的第一个位置
	 */
	public void setFrameSequence(int[] sequence) {
		sequenceIndex = 0;
		this.sequence = sequence;
	}

	/**
	 * 设置当前帧在帧序列中的位置
	 */
	public void setFrame(int index) {
		// The index is not range-checked, so it must lie within the sequence before paint reads
		// it.
		sequenceIndex = index;
	}

	/**
	 * 获得当前帧在帧序列中的位置
	 */
	public final int getFrame() {
		return sequenceIndex;
	}

	/**
	 * 下一帧, 到序列末尾后回到开头
	 */
	public void nextFrame() {
		// With a sequence of length 4, index 3 wraps to 0.
		sequenceIndex = (sequenceIndex + 1) % sequence.length;
	}

	/**
	 * 上一帧, 到序列开头后回到末尾
	 */
	public void prevFrame() {
		// Adding the length first keeps the left operand non-negative, because Java's % keeps the
		// sign of the dividend. For example, index 0 in a sequence of length 3 gives (0+3-1)%3 =
		// 2.
		sequenceIndex = (sequenceIndex + sequence.length - 1) % sequence.length;
	}

	/**
	 * 设置碰撞区域
	 */
	public void setCollisionRect(int x, int y, int width, int height) {
		collisionX = x;
		collisionY = y;
		collisionWidth = width;
		collisionHeight = height;
	}

	/**
	 * 碰撞检测
	 * 
	 * @param pixelLevel
	 *            两种取值都按碰撞区域检测
	 * @return 两个对象都可见且碰撞区域相交时返回 true; 不可见的对象不会发生碰撞.
	 */
	public boolean collidesWith(GameSprite other, boolean pixelLevel) {
		if (!visible || !other.visible)
			return false;
		int left = x + collisionX;
		int top = y + collisionY;
		int otherLeft = other.x + other.collisionX;
		int otherTop = other.y + other.collisionY;
		// Strict < means boxes that only share an edge do not collide. For example, a box at left
		// 10 and width 8 ends at 18, and another box starting at 18 fails 18 < 18.
		return left < otherLeft + other.collisionWidth && otherLeft < left + collisionWidth
				&& top < otherTop + other.collisionHeight && otherTop < top + collisionHeight;
	}

	/**
	 * 在 (x, y) 处绘制当前帧
	 */
	public void paint(Graphics g) {
		// The clip is saved because clipRect only narrows it. Restoring it afterwards keeps later
		// drawing from being confined to this sprite's frame.
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();

		int frame = sequence[sequenceIndex];
		g.clipRect(x, y, width, height);
		// The whole sheet is shifted so the chosen frame's top-left lands on (x, y). With 4
		// columns, frame 5 is column 1, row 1, so the image is drawn at (x - width, y - height).
		g.drawImage(image, x - frame % columns * width, y - frame / columns * height, Graphics.TOP
				| Graphics.LEFT);

		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}
}
