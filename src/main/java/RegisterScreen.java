/*
 * Drives the unlock flow: a fee prompt, then a menu to buy a code, enter it, read help or leave,
 * and a form for entering the code. Confirming the code shows a waiting form and starts
 * AuthThread, whose run calls authenticate. That method sends the entered code through the auth
 * client and shows a result form. On success it writes "Success" into record store "Reg", which
 * isRegistered reads back later. commandAction routes each command by the displayable it came
 * from, and releaseResources clears the fields before handing back to the main menu.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import auth.api.AuthInfo;
import auth.api.AuthResult;
import auth.api.client.AuthClient;

public class RegisterScreen implements CommandListener {

	/**
	 * Supplies the shared display and showMainMenu, which every exit path of this screen uses.
	 */
	GameMIDlet midlet;

	// 命令
	Command okCommand = new Command("确定", Command.OK, 1);

	Command cancelCommand = new Command("取消", Command.CANCEL, 1);

	// 计费提示
	Form registerForm;

	// 输入验证码
	Form verifyForm;

	// 输入验证码
	TextField codeField;

	// 系统菜单
	List menuList;

	/**
	 * The order must match the switch cases 0 to 3 in commandAction.
	 */
	String[] menuItems = { "购买验证码", "游戏验证", "帮助", "返回主菜单" };

	// 帮助内容
	String helpText = 
		"一、买验证码帮助: \n"
		+ "1、验证码是通过手机上网购买的，如果手机提示您连接网络，请确定。\n"
		+ "2、购买验证码同时会开通手机钱包，开通手机钱包是免费的。 \n"
		+ "   所以您可能会收到短信告知您的钱包密码。这条短信也是免费的。\n"
		+ "3、买验证码的时候，需要您登陆到某个移动梦网的页面进行扣费，扣费完毕后，您会得到验证码。\n"
		+ "   验证码为12位。您收到后请用笔抄下来，然后到游戏验证中输入。\n\n"
		+ "二、游戏验证帮助：\n" + "1、 游戏验证里，直接给一个输入框，只能输入数字格式。\n"
		+ "   点确定后，进行联网，联网后锁键盘，不允许有任何操作，直到服务器返回验证结果 \n"
		+ "2、联网认证过程中，手机键盘是无法进行操作的，请耐心等待。\n" + "3、如果验证失败请检查验证码的输入是否有误。\n"
		+ "4、一个验证码只能使用一次，多次使用将无效。\n";

	// 购买url 和 验证url
	String buyUrl = "http://wap.portal.example/payment/08A.jsp?cid=01&aid=YOUR_APP_ID&uid=samplevendor";

	/**
	 * Passed to AuthClient.setUrl on each authenticate call.
	 */
	String authUrl = "wap.portal.example/spi/auth/auth1.jsp";

	public RegisterScreen(GameMIDlet midlet) {
		this.midlet = midlet;
	}

	public void showRegisterForm() {
		registerForm = new Form("请购买验证码");
		registerForm.append("本游戏资费为6元终身畅玩。");
		registerForm.append("点击确定转入验证码系统。");

		registerForm.addCommand(cancelCommand);
		registerForm.addCommand(okCommand);
		registerForm.setCommandListener(this);

		midlet.display.setCurrent(registerForm);
	}

	public void showMenuList() {
		// An IMPLICIT list reports a selection as List.SELECT_COMMAND, which is what commandAction
		// checks for this list.
		menuList = new List("验证系统", List.IMPLICIT, menuItems, null);
		midlet.display.setCurrent(menuList);
		menuList.setCommandListener(this);
	}

	public boolean isRegistered() {
		try {
			// With create set to false, a missing store throws RecordStoreException, so a device
			// that never registered returns false through the catch.
			RecordStore rs = RecordStore.openRecordStore("Reg", false);
			if (rs != null) {
				byte[] b = rs.getRecord(1);
				String str = new String(b);
				// Only the exact text that authenticate writes counts as registered; any other
				// record content falls through to false.
				if (str.equals("Success")) {
					rs.closeRecordStore();
					return true;
				}
			}
		} catch (RecordStoreException e) {
			return false;
		}
		return false;
	}

	/**
	 * 认证
	 */
	public void authenticate() {
		// 定义用户信息对象
		final AuthInfo authInfo = new AuthInfo() {
			public String getAction() {
				return "Handinfo";
			}

			public String getProductId() {
				return "YOUR_APP_ID";
			}

			public String getUserName() {
				return "samplevendor";
			}

			public String getCode() {
				// The field is read when the request is made, so it holds whatever was typed in
				// the form built by menu case 1.
				return codeField.getString();
			}
		};

		// 取得认证客户端实例，并认证
		AuthClient authClient = (AuthClient) AuthClient.getInstance();
		authClient.setUrl(authUrl);
		AuthResult authResult = null;
		try {
			// An IOException leaves authResult null, and the first branch below shows that as a
			// network failure.
			authResult = authClient.authenticate(authInfo);
		} catch (IOException ioex) {

		}

		// 解析结果
		if (authResult == null) {
			// 联网异常时没有结果，按网络失败处理
			Form form = new Form("");
			form.append("网络失败");
			form.addCommand(okCommand);
			form.setCommandListener(this);
			midlet.display.setCurrent(form);
		} else if (authResult.getResultCode() == 0) {
			try {
				// With create set to true, the store is created on the first success. The record
				// is written before releaseResources runs, and a failed write is swallowed, so the
				// user still reaches the main menu.
				RecordStore rs = RecordStore.openRecordStore("Reg", true);
				if (rs != null) {
					byte[] succ = "Success".getBytes();
					rs.addRecord(succ, 0, succ.length);// 保存注册状态
					rs.closeRecordStore();
				}
			} catch (RecordStoreException e) {

			}
			releaseResources();
			midlet.showMainMenu();
		} else if (authResult.getResultCode() == -1)// 认证失败
		{
			Form form = new Form("");
			form.append("用户认证失败，包括:");
			form.append("1)用户不存在;");
			form.append("2)密码错误");
			form.addCommand(okCommand);
			form.setCommandListener(this);
			midlet.display.setCurrent(form);
		} else if (authResult.getResultCode() == -2) {
			Form form = new Form("");
			form.append("计费认证失败");
			form.addCommand(okCommand);
			form.setCommandListener(this);
			midlet.display.setCurrent(form);
		} else if (authResult.getResultCode() == -3) {
			Form form = new Form("");
			form.append("网络失败");
			form.addCommand(okCommand);
			form.setCommandListener(this);
			midlet.display.setCurrent(form);
		} else {
			Form form = new Form("");
			form.append("失败");
			form.addCommand(okCommand);
			form.setCommandListener(this);
			midlet.display.setCurrent(form);
		}
	}

	/**
	 * Nulls every field, including the commands and URLs, so no UI objects stay referenced once
	 * control returns to the main menu.
	 */
	public void releaseResources() {
		okCommand = null;
		cancelCommand = null;
		registerForm = null;
		verifyForm = null;
		codeField = null;
		menuList = null;
		menuItems = null;
		buyUrl = null;
		authUrl = null;
		helpText = null;
	}

	/**
	 * Dispatches on which displayable fired: the prompt form, the menu, the code form, or
	 * otherwise any info or result form (buy, help, auth result), where OK returns to the menu.
	 */
	public void commandAction(Command cmd, Displayable disp) {
		if (disp == registerForm) {
			if (cmd == okCommand) {
				showMenuList();
			} else if (cmd == cancelCommand) {
				releaseResources();
				midlet.showMainMenu();
			}
		} else if (disp == menuList) {
			if (cmd == List.SELECT_COMMAND) {
				switch (menuList.getSelectedIndex()) {
				case 0:
					Form buyForm = new Form("");
					buyForm.append("请用手机登陆http://wap.portal.example \n找到本游戏的专区的支付系统里购买验证码");
					buyForm.addCommand(okCommand);
					buyForm.setCommandListener(this);
					midlet.display.setCurrent(buyForm);
					break;
				case 1:
					verifyForm = new Form("验证：");
					// Allows at most 12 characters under the NUMERIC constraint, which matches the
					// 12-digit code described in the help text.
					codeField = new TextField("验证码：", "", 12, TextField.NUMERIC);
					verifyForm.append(codeField);
					verifyForm.addCommand(cancelCommand);
					verifyForm.addCommand(okCommand);
					verifyForm.setCommandListener(this);
					midlet.display.setCurrent(verifyForm);
					break;
				case 2:
					Form helpForm = new Form("");
					StringItem helpItem = new StringItem(null, helpText);
					helpForm.append(helpItem);
					helpForm.addCommand(okCommand);
					helpForm.setCommandListener(this);
					midlet.display.setCurrent(helpForm);
					break;
				case 3:
					releaseResources();
					midlet.showMainMenu();
					break;
				}
			}
		} else if (disp == verifyForm) {
			if (cmd == okCommand) {
				// The thread is created here but started only after the waiting form is current.
				Thread thread = new AuthThread(this);
				Form form = new Form("");
				form.setTitle("验证中");
				form.append("请等候.......");
				// Adding and then removing okCommand leaves the waiting form with no commands, so
				// the user cannot act while the network call runs.
				form.addCommand(okCommand);
				form.setCommandListener(this);
				form.removeCommand(okCommand);
				midlet.display.setCurrent(form);
				// The result form that authenticate shows from this thread replaces the waiting
				// form.
				thread.start();
			} else if (cmd == cancelCommand) {
				showMenuList();
			}
		} else {
			if (cmd == okCommand) {
				showMenuList();
			} else if (cmd == cancelCommand) {
				releaseResources();
				midlet.showMainMenu();
			}
		}
	}
}
