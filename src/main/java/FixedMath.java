/**
 * 定点数运算, 12 位小数 (1.0 为 4096)
 */
public class FixedMath {

	/** 小数位数 */
	private static final int SHIFT = 12;

	private static final int ONE = 1 << SHIFT;

	/** 圆周率 */
	public static final int PI = 12868;

	/**
	 * 整数转为定点数
	 */
	public static int toFixed(int n) {
		return n << SHIFT;
	}

	/**
	 * 定点数转为整数, 向零取整
	 */
	public static int toInt(int f) {
		return f / ONE;
	}

	public static int mul(int a, int b) {
		return (int) (((long) a * b) >> SHIFT);
	}

	public static int div(int a, int b) {
		return (int) (((long) a << SHIFT) / b);
	}

	/**
	 * 正弦, 参数为定点数弧度, 取值在 -PI/2 到 PI/2 之间
	 */
	public static int sin(int angle) {
		// 泰勒级数: x (1 - x^2/6 (1 - x^2/20 (1 - x^2/42 (1 - x^2/72))))
		int square = mul(angle, angle);
		int r = ONE - square / 72;
		r = ONE - mul(square, r) / 42;
		r = ONE - mul(square, r) / 20;
		r = ONE - mul(square, r) / 6;
		return mul(angle, r);
	}

	/**
	 * 余弦, 参数为定点数弧度
	 */
	public static int cos(int angle) {
		return sin(PI / 2 - angle);
	}
}
