/*
 * Runs the overworld map. enter loads the map through MapController, places the hero and, on maps
 * with encounters, creates an encounter clock. Each handleInput call handles the flight, event-tip
 * and menu buttons, rolls for a random battle and then moves the hero, while paint draws the map,
 * the clock and the HUD. Each move steps the hero first and steps back when the map or an active
 * sprite blocks it, and checkTargets keeps the touched Npc as target so the confirm key opens its
 * dialog. setVisible drains queued events; event 1 stops input until the update dialog's animation
 * ends.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class MapScene extends Scene {

	/**
	 * Sprites tested by checkTargets, where every element is cast to Hero; dispose empties it.
	 */
	public static final Vector activeSprites;
	public static Hero hero;
	/**
	 * Counts steps actually taken: it goes up on each step, goes down when a step is undone, and
	 * is zeroed with frameCount when the hero reaches the map edge.
	 */
	private int moveCount;
	private int frameCount;
	private boolean paused;
	private Sprite dialog;
	/**
	 * Static and private, and only enter assigns it, so it keeps the last clock created;
	 * rollEncounter, handleInput and paint each test it for null.
	 */
	private static SoundPlayer encounterClock;
	private MapController mapView;
	private Image gameMenuImage;
	/**
	 * Level passed to game.goTo in enter; the default constructor leaves it 0, which skips the
	 * jump.
	 */
	private byte startLevel;
	private SlotSelectScreen gameMenu;
	private Npc target;
	private Image flyTipImage; //飞行Btn
	private Image juTipImage;  //剧情Btn
	private Image smsImage;
	static {
		activeSprites = new Vector(5, 5);
	}

	public MapScene() {
		this.gameMenuImage = MathUtil.loadImage("/res/ui/gameMenu.png");
		this.startLevel = 0;
		this.flyTipImage = MathUtil.loadImage("/res/ui/flyTip.png");
		this.juTipImage = MathUtil.loadImage("/res/ui/juTip.png");
		this.smsImage = MathUtil.loadImage("/res/ui/smsui.png");
	}

	public MapScene(final int startLevel) {
		this();
		this.startLevel = (byte)startLevel;
	}

	/**
	 * Returns true only when handleTargetAction opened an Npc dialog, which stops handleInput for
	 * this frame. Only the first held mask among 1024, 2048, 256 and 512 moves the hero in a
	 * frame. A step is undone when isBlocked or checkTargets reports a hit; otherwise the world
	 * re-places the hero.
	 */
	private final boolean processMoveInput() {
		if (this.handleTargetAction()) {
			return true;
		}
		++this.frameCount;
		final World activeWorld = Catalog.world;
		final SpriteBase heroCollider = Catalog.hero.sprite;
		if (Input.held(1024)) {
			// Edge margins differ by direction: x must exceed 10 or stay within width - 10, and y
			// must be at least 16 or within height - 4.
			if (MapScene.hero.getX() > 10) {
				MapScene.hero.step((byte)2);
				++this.moveCount;
			}
			if(this.mapView.isBlocked(heroCollider, true) || this.checkTargets()) {
				MapScene.hero.stepBack();
				--this.moveCount;
			}
			else {
				activeWorld.place(MapScene.hero);
			}
		}
		else if (Input.held(2048)) {
			if (MapScene.hero.getX() <= this.mapView.width - 10) {
				MapScene.hero.step((byte)3);
				++this.moveCount;
			}
			if(this.mapView.isBlocked(heroCollider, true) || this.checkTargets()) {
				MapScene.hero.stepBack();
				--this.moveCount;
			}
			else {
				activeWorld.place(MapScene.hero);
			}
		}
		else if (Input.held(256)) {
			if (MapScene.hero.getY() >= 16) {
				MapScene.hero.step((byte)1);
				++this.moveCount;
			}
			if(this.mapView.isBlocked(heroCollider, true) || this.checkTargets()) {
				MapScene.hero.stepBack();
				--this.moveCount;
			}
			else {
				activeWorld.place(MapScene.hero);
			}
		}
		else if (Input.held(512)) {
			if (MapScene.hero.getY() <= this.mapView.height - 4) {
				MapScene.hero.step((byte)0);
				++this.moveCount;
			}
			if(this.mapView.isBlocked(heroCollider, true) || this.checkTargets()) {
				MapScene.hero.stepBack();
				--this.moveCount;
			}
			else {
				activeWorld.place(MapScene.hero);
			}
		}
		else if (Input.released(16777215)) {
			activeWorld.place(MapScene.hero);
			MapScene.hero.standStill();
		}
		return false;
	}

	public final void handleInput() {
		if (this.paused) {
			return;
		}
		// The fly toggle answers key mask 32 or a tap in the flyTipImage-sized area just left of
		// the bottom centre.
		if (Input.pressed(32) || Input.inArea(Resources.width/2 - this.flyTipImage.getWidth(), Resources.height - this.flyTipImage.getHeight(), this.flyTipImage.getWidth(), this.flyTipImage.getHeight())) {
			if (Resources.isEnabled("openfly")) {
				if (MapController.flyMode) {
					final SpriteBase heroCollider = Catalog.hero.sprite;//hero人物标记点
					// Landing is refused where the hero's sprite is blocked, so this path never
					// ends flight inside an obstacle.
					if (this.mapView.isBlocked(heroCollider, false)) {
						Catalog.showMessage(Input.game.getScreen(), "此处无法降落，请另寻找他处");
						return;
					}
				}
				MapController.flyMode = !MapController.flyMode;
				// Every flight toggle clears the encounter flag, which rollEncounter reads as
				// its trigger, so toggling drops any pending battle.
				if (SoundPlayer.isEncounterDue()) {
					SoundPlayer.setEncounterDue(false);
				}
				if (MapController.flyMode) {
					MapScene.hero.mount(137);
					Catalog.heroFlying = true;
				}
				else {//当前地图取消飞行
					MapScene.hero.stopFlying();
					Catalog.heroFlying = false;
				}
				// refreshHero runs after either branch so the map view sees the updated hero.
				this.mapView.refreshHero(MapScene.hero);
			}
			else {
				Catalog.showMessage(this, "未开通此功能！");
			}
		}
		else if (Input.pressed(16) || Input.inArea(Resources.width/2, Resources.height - this.juTipImage.getHeight(), this.flyTipImage.getWidth(), this.flyTipImage.getHeight())) {
			// Shows the tip for the current event count; with no events the button does nothing.
			if(Resources.eventCount > 0) {
				final Tip scenarioDialog = new Tip(Resources.eventName(Resources.eventCount));
				scenarioDialog.attach(this);
			}
		}
		else if (Input.pressed(8192) || Input.inArea(Resources.width - 30, Resources.height - 30, 30, 30)) {
			// The game menu only opens while the encounter flag is off, so it cannot open with
			// an encounter pending.
			if (!SoundPlayer.isEncounterDue()) {
				this.gameMenu = new SlotSelectScreen();
				this.gameMenu.attach(this);
			}
		}
		else if (!Input.pressed(4096)) {
			Input.inArea(0,  Resources.height - 30, 30, 30);
		}
		// Reaching the edge stops the hero and skips both the encounter roll and the movement for
		// this frame.
		if (this.mapView.reached(MapScene.hero.sprite)) { //检测Hero越过边界
			MapScene.hero.standStill();
			this.frameCount = this.moveCount = 0;
		}
		else {
			if (this.rollEncounter()) {
				this.game.show(new BattleScene(), true);
				return;
			}
			// On foot on an encounter map, the clock counts a step on every frame that reaches
			// here, whether or not a move key is held.
			if (!Catalog.heroFlying && this.mapView != null && this.mapView.hasEncounters && MapScene.encounterClock != null) {
				MapScene.encounterClock.countStep();
			}
			if (this.processMoveInput()) { //人物移动
				return;
			}
		}
	}

	/**
	 * Returns true for the first active sprite that overlaps the hero. The hero's box is trimmed 4
	 * px on each side and 8 px at the bottom, and the target's box loses 8 px of height. An
	 * overlapping Npc becomes the target and is marked 0 unless it is already engaged. An active
	 * sprite that does not overlap clears any current target and its mark.
	 */
	private final boolean checkTargets() {
		for (int size = MapScene.activeSprites.size(), i = 0; i < size; ++i) {
			final Hero target = (Hero)MapScene.activeSprites.elementAt(i), hero = MapScene.hero;
			if (target.active) {
				final Sprite targetSprite = target.sprite;
				final Sprite heroSprite = hero.sprite; //人物精灵
				if (MathUtil.collides(targetSprite.getX(0), targetSprite.getY(0), targetSprite.getWidth(0), targetSprite.getHeight(0) - 8, heroSprite.getX(0) + 4, heroSprite.getY(0), heroSprite.getWidth(0) - 8, heroSprite.getHeight(0) - 8)) { //碰撞检测
					if (target instanceof Npc) {
						if (this.target != null) {
							this.target.setMarked((byte)(-1));
							this.target = null;
						}
						this.target = (Npc)target;
						if (this.target.engaged) {
							return true;
						}
						target.setMarked((byte)0);
					}
					return true;
				}
				if (this.target != null) {
					this.target.setMarked((byte)(-1));
					this.target = null;
				}
			}
		}
		return false;
	}

	/**
	 * Opens the dialog on the current screen and then consumes the keys. Returning true makes
	 * processMoveInput and handleInput stop for this frame.
	 */
	private final boolean handleTargetAction() {
		if (this.target != null && Input.pressed(20480)) {
			new NpcDialog(this.target).attach(Input.game.getScreen());
			Input.consumeKeys();
			return true;
		}
		return false;
	}

	public final void dispose() {
		MapScene.activeSprites.removeAllElements();
		// The view is disposed here and only then dropped to null below; the target's mark is
		// reset so the Npc is not left marked.
		this.mapView.dispose();
		Hero.locked = false;
		if (this.target != null) {
			this.target.setMarked((byte)(-1));
			this.target = null;
		}
		this.gameMenuImage = (this.flyTipImage = null);
		this.mapView = null;
		this.smsImage = null;
		Input.game.nextScreen = null;
		Input.stopMusic();
	}

	/**
	 * Both showing and hiding the scene drain the queued events.
	 */
	public final void setVisible(final boolean isVisible) {
		super.setVisible(isVisible);
		this.processPendingEvents();
	}
	
	public final void enter() {
		// Progress goes to 10 after loading and the optional level jump, to 90 once the map and
		// clock are set up, and to 100 at the end.
		Input.load(MathUtil.resourcePath((byte)0, "map", (byte)3));
		if (this.startLevel > 0) {
			this.game.goTo(this.startLevel);
		}
		Resources.setProgress(10);
		MapScene.hero = Catalog.hero;
		this.mapView = MapController.create(Resources.levelId, Catalog.world, Catalog.mapInfo);
		if (!MapController.flyMode) {
			this.mapView.placeHero(MapScene.hero);//放置对象
		}
		else {
			// In fly mode the hero is set hovering rather than placed on the map.
			this.mapView.setHero(MapScene.hero, true);//悬空
		}
		this.game.showMap(this.mapView, MapScene.activeSprites);
		if (this.mapView.hasEncounters) {
			// A clock is created only when SoundPlayer.canLoad accepts the level. An IOException
			// is printed and leaves the previous clock in place.
			if (SoundPlayer.canLoad(Resources.levelId)) {
				try {
					MapScene.encounterClock = new SoundPlayer(Resources.levelId);
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		} 
		else {
			// Maps without encounters only record their level id.
			SoundPlayer.lastLevel = Resources.levelId;
		}
		Resources.setProgress(90);
		// While the game state is busy, the hero is not placed in the world and paint skips the
		// HUD.
		if (!this.game.state.busy) {
			Catalog.world.place(hero);
		}
		Resources.setProgress(100);
	}

	public final void paint(final Graphics graphics) {
		this.mapView.paint(graphics);
		// The event dialog plays while paused; its animation's end lifts the pause.
		if (this.paused && this.dialog != null) {
			this.dialog.paint(graphics);
		}
		if (!Catalog.heroFlying) {
			if (!MapController.flyMode) {
				if (this.mapView != null && this.mapView.hasEncounters && MapScene.encounterClock != null) {
					MapScene.encounterClock.draw(graphics);
				}
			}
		}
		if (!this.game.state.busy) {
			graphics.drawImage(this.gameMenuImage, Resources.width, Resources.height, 40);
			final String title = this.mapView.getTitle();
			// The title box is exactly as wide as the title and sits in the top-right corner.
			DrawUtil.drawBox(graphics, Resources.width - MathUtil.font.stringWidth(title), 0, MathUtil.font.stringWidth(title), MathUtil.font.getHeight());
			graphics.setColor(65280);
			graphics.drawString(title, Resources.width, 0, 8|16);
			// The sms image shows until the story is done, and always when openJuqing is enabled.
			if (!Catalog.juqingDone || Resources.isEnabled("openJuqing")) {
				graphics.drawImage(this.smsImage, 0, Resources.height - smsImage.getHeight(), 0);
			}
		}
	}

	/**
	 * An encounter needs ground mode, an encounter clock, an encounter zone and the encounter flag.
	 * It clears the flag, so one trigger gives one battle.
	 */
	private final boolean rollEncounter() {
		if (MapController.flyMode) {
			return false;
		}
		if (MapScene.encounterClock != null) {
			if (this.mapView.encounter.zone != null) {
				if (SoundPlayer.isEncounterDue()) {
					if (MapScene.encounterClock != null) {
						SoundPlayer.setEncounterDue(false);
					}
					//进入地图怪物计算
					final int partySize = Catalog.party.getMembers().length;
					// The monster count is party size plus or minus 1, clamped to 1..3; e.g. a
					// party of 4 draws between 3 and 5 and is capped at 3, and a party of 1 that
					// draws 0 gets 1.
					int monsterCount = MathUtil.randomRange(partySize - 1, partySize + 1);
					if (monsterCount > 3) {
						monsterCount = 3;
					}
					if (monsterCount <= 0) {
						monsterCount = 1;
					}
					final int playerLevel = Catalog.party.getLevel();
					for (int i = 0; i < monsterCount; ++i) {
						final int monsterId = MathUtil.randomIn(this.mapView.encounter.zone);
						// Each level is drawn around the party level and then clamped to the
						// zone's maxLevel and minLevel. min is applied last, so it wins if the two
						// cross; e.g. party level 20 in a 10..15 zone gives 15.
						int monsterLevel = MathUtil.randomRange(playerLevel - 3, playerLevel + 1);
						if (monsterLevel > this.mapView.encounter.maxLevel) {
							monsterLevel = this.mapView.encounter.maxLevel;
						}
						if (monsterLevel < this.mapView.encounter.minLevel) {
							monsterLevel = this.mapView.encounter.minLevel;
						}
						// spawn is called for every monster before handleInput shows a new
						// BattleScene.
						BattleScene.spawn(monsterId, monsterLevel);
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Takes every queued event id; ids other than 1 are only stepped over.
	 */
	private final void processPendingEvents() {
		final int[] events;
		// Only event 1 pauses the scene, and its dialog's onAnimationEnd unpauses it.
		if ((events = Resources.takeEvents()).length > 0) { //触发的事件ID集合
			int i = 0;
			while (i < events.length) {
				switch (events[i]) {
				case 1: {
					this.paused = true;
					// The dialog is built once and reused. Its end callback rewinds its animation.
					if (this.dialog == null) {
						this.dialog = new Sprite(MathUtil.resourcePath((byte)1, "updatedoc", (byte)1), MathUtil.resourcePath((byte)1, "updatedoc", (byte)0)) {
							public final void onAnimationEnd() {
								paused = false;
								dialog.setAction(0);
							}
						};
						// Centred on screen.
						this.dialog.setPosition(Resources.midX, Resources.midY);
					}
					// Case 1 has no break, so it falls into default, which advances i; without
					// that the loop would not move on.
					Resources.consume(1);
				}
				default: {
					++i;
					continue;
				}
				}
			}
		}
	}
}
