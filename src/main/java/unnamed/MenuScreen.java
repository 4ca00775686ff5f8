/*
 * Runs the title menu as a state machine held in the static screenState. State 1 is the
 * seven-entry menu; the other states are the sound, about, register, exit and sound-prompt pages.
 * handleInput acts on the keys for the current state, activateItem turns a chosen entry into a new
 * state or an attached screen, and paint draws the page for the current state. Because screenState
 * is static it outlives each instance, and dispose resets it to 1. Choosing a new game releases
 * the menu images and sets the state to -1, which neither handleInput nor paint handles.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * 主目录界面
 */
public final class MenuScreen extends Scene {

	/**
	 * Starts at 1. State 2 falls back to 1 on the next input call, and state 6 paints nothing.
	 */
	public static int screenState;
	private int selectedIndex;
	private Image selectImage; //截取的图片
	/**
	 * Counts presses of the new-game entry; activateItem starts a game only while it is below 1.
	 */
	private int pressCount;
	
	private Image bannerImage;
	public String[] aboutLines = {"示例游戏工作室", "客服邮箱  service@mail", ".example", "客服联系人电话:  000000000", "00"}; 
	private Image backImage;
	static {
		screenState = 1;
	}

	public MenuScreen() {
		this.backImage = MathUtil.loadImage("/res/back.png");
		this.selectImage = MathUtil.loadImage("/res/ui/menuSelect.png");
		this.pressCount = 0;
		// Backs the register and exit pages, states 8 and 10.
		this.bannerImage = MathUtil.loadImage(MathUtil.resourcePath((byte)6, "last", (byte)0));
	}

	public final void handleInput() {
		switch (MenuScreen.screenState) {
		case 1: { //屏幕显示状态
			// A press matching 2560 moves the selection and skips the confirm check for this call,
			// the same as 1280.
			if (Input.pressed(2560)) {
				this.selectedIndex = MathUtil.cycleIndex(this.selectedIndex, 7, 1);
			}
			else {
				if (Input.pressed(1280)) {
					this.selectedIndex = MathUtil.cycleIndex(this.selectedIndex, 7, 0);
					return;
				}
				if (Input.pressed(20480)) {
					this.activateItem(this.selectedIndex);
					return;
				}
			}
			break;
		}
		case 3: { //关于画面
			if (Input.pressed(8192) || Input.inArea(Resources.width - 30, Resources.height - 30, 30, 30)) { //从关于中退出
				MenuScreen.screenState = 1;
			}
			break;
		}
		case 5: { //声音开关,屏幕变成了"声音设置"
			// Confirm toggles sound and the back check still runs afterwards, so both can act in
			// one call.
			if (Input.pressed(20480)) {
				Input.soundOn = !Input.soundOn;
				if (!Input.soundOn) {//关闭声音
					Input.stopMusic();
				}
				else {//开声音
					Input.playMusic();
				}
			}
			if (Input.pressed(8192) || Input.inArea(Resources.width - 30, Resources.height - 30, 30, 30)) {
				MenuScreen.screenState = 1;
			}
			break;
		}
		case 8: { //注册
			if (Input.pressed(4096)) {//确定
				Input.exitGame(true);
			}
			else if (Input.pressed(8192)) {//注册中退出
				MenuScreen.screenState = 1;
			}
			break;
		}
		case 7: { //是否开启声音的提示
			// Both answers to the prompt return to state 1; only the accept path turns music on.
			if (Input.pressed(4096) || Input.inArea(0,  Resources.height - 30, 30, 30)) {
				Input.soundOn = true;
				MenuScreen.screenState = 1;
				Input.playMusic();
				return;
			}
			if (Input.pressed(24584) || Input.inArea(Resources.width - 30, Resources.height - 30, 30, 30)) {
				Input.soundOn = false;
				MenuScreen.screenState = 1;
			}
			break;
		}
		case 2: {
			screenState = 1;
			break;
		}
		case 9: { //退出确认
			// Mask 8192 moves on to the exit box in state 10, and 4096 returns to the menu.
			if (Input.pressed(8192)) {
				MenuScreen.screenState = 10;
				return;
			}
			if (Input.pressed(4096)) { //确定
				MenuScreen.screenState = 1;
			}
			break;
		}
		case 10: { //退出框
			// Both keys end the game (Input.exitGame).
			if (Input.pressed(4096)) { //确定
				Input.exitGame(true);
			}
			else if (Input.pressed(8192)) {
				Input.exitGame(false);
			}
			break;
		}
		}
	}
    
	/**
	 * Entry map: 0 new game, 1 load, 2 sound, 3 register, 4 help, 5 about, 6 exit confirm. Every
	 * entry except the new game resets pressCount.
	 */
	private final void activateItem(final int n) { //选中项
		switch (n) {
		case 0: {
			// The new game starts only on the first press. Later presses just count up until
			// another entry resets the count.
			if (this.pressCount < 1) {//新游戏
				// releaseImages drops the images paint uses in state 1, and setting the state to
				// -1 keeps paint from drawing them.
				this.game.newGame();
				this.releaseImages();
				MenuScreen.screenState = -1;
			}
			++this.pressCount;
			break;
		}
		case 1: {
			// The same SaveLoadMenu(true) that SettingsScreen opens for its row 1.
			new SaveLoadMenu(true).attach(this);
			this.pressCount = 0;
			break;
		}
		case 2: {
			screenState = 5;
			this.pressCount = 0;
			break;
		}
		case 6: {
			screenState = 9;
			this.pressCount = 0;
			break;
		}
		case 4: {
			final HelpScreen helpScreen = new HelpScreen();
			helpScreen.attach(this);
			this.pressCount = 0;
			break;
		}
		case 5: {
			MenuScreen.screenState = 3;
			this.pressCount = 0;
			break;
		}
		case 3: {//注册
			MenuScreen.screenState = 8;
			this.pressCount = 0;
			break;
		}
		}
	}
	
	public final void enter() {
		// Clears the HUD before loading the menu resource and reporting full progress.
		this.game.clearHud();
		Input.load(MathUtil.resourcePath((byte)0, "menu", (byte)3));
		Resources.setProgress(100);
	}

	public final void dispose() {
		this.backImage = null;
		// Resetting the static state means the next MenuScreen opens on the menu, whatever state
		// this one was left in.
		screenState = 1;
		Input.stopMusic();
	}

	public final void paintExitConfirm(final Graphics graphics) {//是否退出,退出框
		graphics.setColor(0);
		graphics.fillRect(0, 0, Resources.width, Resources.height);
		graphics.setColor(16777215);
		// Text is centred by subtracting half its width; e.g. on a 240 px screen a 72 px string
		// starts at x = 84.
		graphics.drawString("是否退出游戏", Resources.width/2 - MathUtil.stringWidth("是否退出游戏")/2, Resources.height/2 - 20, 20);
		graphics.drawString("否", 0, Resources.height - MathUtil.lineHeight, 20);
		graphics.drawString("是", Resources.width - MathUtil.buttonWidth - 10, Resources.height - MathUtil.lineHeight, 20);
	}
	
	public final void paintExitBox(final Graphics graphics) {
		graphics.setColor(16777215);
		// Both lines are offset by half the width of 是否退出游戏, a string of the same length, and
		// their y is taken from Resources.midX.
		graphics.drawString("更多精彩游戏", Resources.width/2 - MathUtil.stringWidth("是否退出游戏")/2, Resources.midX - 30, 20);
		graphics.drawString("尽享游戏频道", Resources.width/2 - MathUtil.stringWidth("是否退出游戏")/2, Resources.midX , 20);
		graphics.drawString("  ", Resources.width/2 - MathUtil.stringWidth("  ")/2, Resources.midX + 30 , 20);
		graphics.drawString("确定", 0, Resources.height - MathUtil.lineHeight, 20);
		graphics.drawString("退出", Resources.width - MathUtil.buttonWidth * 3 - 15, Resources.height - MathUtil.lineHeight, 20);
	}
	
	public final void paintRegister(final Graphics graphics) {
		graphics.setColor(16777215);
		graphics.drawString("是否退出游戏", Resources.width/2 - 50, Resources.midX - 30, 20);
		graphics.drawString("并激活联网", Resources.width/2 - 45, Resources.midX , 20);
		graphics.drawString("确定", 0, Resources.height - MathUtil.lineHeight, 20);
		graphics.drawString("返回", Resources.width - MathUtil.buttonWidth * 3 - 10, Resources.height- MathUtil.lineHeight, 20);
	}

	public static final void paintTitle(final Graphics graphics, final String text) {
		graphics.drawStyledString(text, Resources.midX, 2, 17, 16776960, true, 0);
	}
	
	public static final void paintFrame(final Graphics graphics) {
		DrawUtil.drawFrame(graphics, 2, 2, Resources.width - 4, Resources.height - 4, false);
		graphics.drawStyledString("返回", Resources.width - 5, Resources.height - 3, 40, 16777215, true, 0);
	}
	
	public final void paintAboutLines(final Graphics graphics, final int x, final int y) {
		for (int i = 0; i < this.aboutLines.length; ++i) {
			// Lines are 25 px apart, starting at y.
			graphics.drawString(this.aboutLines[i], x, y + i * 25, 0);
		}
	}
	
	
	public final void paint(final Graphics graphics) {
		switch (MenuScreen.screenState) {
		case 1: {//界面显示
			graphics.drawImage(this.backImage, 0, 0, 20);
			// The region width is a seventh of selectImage, matching the seven entries
			// selectedIndex cycles through.
			graphics.drawRegion(this.selectImage, 147, 292, this.selectImage.getWidth()/7, this.selectImage.getHeight(), 0, this.selectedIndex, 3);
			break;
		}
		case 3: {
			paintFrame(graphics);
			paintTitle(graphics, "游戏关于");
			this.paintAboutLines(graphics, 13, 70);
			break;
		}
		case 8: {
			graphics.drawImage(this.bannerImage, 0, 0, 20);
			this.paintRegister(graphics);
			break;
		}
		case 10: {
			graphics.drawImage(this.bannerImage, 0, 0, 20);
			this.paintExitBox(graphics);
			break;
		}
		case 5: {
			paintFrame(graphics);
			paintTitle(graphics, "游戏设置");
			graphics.setColor(16777215);
			// Built from Input.soundOn on every paint, so the label follows a toggle at once.
			graphics.drawString("声音：" + (Input.soundOn ? "开" : "关"), Resources.midX, Resources.midY, 3);//开关
			break;
		}
		case 9: { //退出确认
			this.paintExitConfirm(graphics);
			break;
		}
		case 7: { //是否开启声音的提示
			graphics.drawString("是否开启声音？", Resources.midX, Resources.midY, 3, 16777215);
			graphics.drawString("确定", 5, Resources.height - 5, 36);
			graphics.drawString("取消", Resources.width - 5, Resources.height - 5, 40);
			break;
		}
		case 6: {
			break;
		}
		}
	}

	/**
	 * activateItem calls this only together with setting screenState to -1, which paint does not
	 * draw.
	 */
	public final void releaseImages() { //内存管理
		this.backImage = null;
		this.selectImage = null;
	}

}
