/*
 * Runs the in-game system menu. State 0 shows the system sprite with a cursor and a highlight
 * frame over five rows, and state 1 is the sound page. handleInput moves selected and calls
 * updateCursor to slide both sprites to that row. confirmSelection opens a save or load menu, the
 * sound page, help, or a confirm dialog for returning to the main menu. onMenuResult closes the
 * parent scene, this screen and the game menu on a yes, returns to state 0 on a no, and for any
 * other id closes this screen and reports 0 to the listener.
 */
package unnamed;

public final class SettingsScreen extends GameScreen { //系统设置
	private int selected;
	private Sprite systemSprite; //系统
	private Sprite cursorSprite; //左光标
	private GameScreen parentScene;
	private int state;
	private Sprite highlightSprite; //高亮框
	/**
	 * Position of row 0. The highlight sits offsetX px to the right of the cursor, and rows are
	 * rowHeight apart.
	 */
	private int iconX;
	private int iconY;
	private int offsetX;
	private int rowHeight;
	private int itemCount;
	
	public final void release() {
		this.systemSprite = null; //释放内存
	}
	
	public SettingsScreen(final GameScreen parentScene) {
		super();
		this.systemSprite = new Sprite("/res/ui/system.sprite", "/res/ui/system.png");
		this.cursorSprite = new Sprite(); //标点
		this.highlightSprite = new Sprite(); //高亮边框
		this.iconX = 66;
		this.iconY = 95;
		this.offsetX = 110;
		this.rowHeight = 30;
		this.itemCount = 5;
		this.parentScene = parentScene;
		// init has to run after the three sprites exist, because layoutSprites positions them.
		this.init();
	}

	public final void handleInput() {
		switch (this.state) {
		case 0: {
			if (Input.pressed(8192)) {//返回key
				this.close();
				return;
			}
			if (Input.pressed(1280)) {//上
				this.selected = MathUtil.cycleIndex(this.selected, this.itemCount, 0);
				this.updateCursor();
				return;
			}
			if (Input.pressed(2560)) {//下 
				this.selected = MathUtil.cycleIndex(this.selected, this.itemCount, 1);
				this.updateCursor();
				return;
			}
			if (Input.pressed(20480)) {//确定
				this.confirmSelection();
				return;
			}
			break;
		}
		case 1: {//音效
			this.handleSoundToggle();
			break;
		}
		}
	}

	public final void confirmSelection() {
		switch (this.selected) {
		case 0: {
			new SaveLoadMenu(false).attach(this);
			return;
		}
		case 1: {
			new SaveLoadMenu(true).attach(this);
			return;
		}
		case 2: { //游戏音效
			// State 1 sends input to handleSoundToggle and painting to paintSound.
			this.state = 1;
			return;
		}
		case 3: { //游戏帮助
			final HelpScreen helpScreen = new HelpScreen();
			helpScreen.attach(this);
			return;
		}
		case 4: { //系统返回主菜单
			new ConfirmDialog(this, "你确定返回主菜单吗?", new String[] { "是", "否" }).attach(this);
			break;
		}
		}
	}

	public final void paint(final Graphics graphics) {
		switch (this.state) {
		case 0: {
			this.systemSprite.paint(graphics);
			this.cursorSprite.paint(graphics);
			this.highlightSprite.paint(graphics);
			return;
		}
		case 1: {//音效
			this.paintSound(graphics);
			break;
		}
		}
	}

	public final void init() {
		this.layoutSprites();
	}
	
	public final void layoutSprites() {
		this.systemSprite.setPosition(Resources.midX, Resources.midY);
		// Both sprites copy uiSprite and differ only in frame: 5 for the cursor and 4 for the
		// highlight.
		this.cursorSprite.copyFrom(uiSprite);
		this.highlightSprite.copyFrom(uiSprite);
		this.cursorSprite.setFrame(5);
		this.highlightSprite.setFrame(4);
		this.cursorSprite.setPosition(this.iconX, this.iconY);
		this.highlightSprite.setPosition(this.iconX + this.offsetX, this.iconY);
	}
	
	public final void updateCursor() {
		// Only y changes; e.g. selected 3 gives 95 + 3 * 30 = 185 for both sprites.
		this.cursorSprite.y = this.iconY + this.selected * this.rowHeight;
		this.highlightSprite.y = this.iconY + this.selected * this.rowHeight;
	}
	
	public final void handleSoundToggle() {
		// Mask 24320 toggles sound; mask 8192 or a tap in the bottom-right 30 px square returns to
		// state 0.
		if (Input.pressed(24320)) {
			Input.soundOn = !Input.soundOn;
			if (!Input.soundOn) {//停止音效
				Input.stopMusic();
			}
			else {//开音效
				Input.playMusic();
			}
		}
		else if (Input.pressed(8192) || Input.inArea(Resources.width - 30, Resources.height - 30, 30, 30)) {
			this.state = 0;
		}
	}
	
	public final void paintSound(final Graphics graphics) {//音效
		MenuScreen.paintFrame(graphics);
		MenuScreen.paintTitle(graphics, "游戏设置");
		graphics.setColor(16777215);
		graphics.drawString("声音：" + (Input.soundOn ? "开" : "关"), Resources.midX, Resources.midY, 3);
	}
	
	public final void onMenuResult(final byte id, final int option) {
		if(id == 6) {
			switch (option) {
			case 0: { //是
				// On a yes, the parent is closed first, then this screen, then the game menu.
				this.parentScene.close();
				this.close();
				this.game.closeMenu();
				break;
			}
			case 1: { //否
				this.state = 0;
				break;
			}
			}
			return;
		}
		// Any id other than 6 closes this screen and passes (0, 0) to the listener, if one is set.
		this.close();
		if (this.listener != null) {
			this.listener.onMenuResult((byte)0, 0);
		}
	}
	
}
