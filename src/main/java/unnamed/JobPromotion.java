/*
 * A promotion screen with two lists. In state 0 the player moves a highlight over the party's
 * heroes, and in state 1 over three job names; confirming in state 1 checks the chosen hero and
 * then asks for confirmation. handleInput drives the state and both indices. paint draws the hero
 * list in a box to the left of the job list and highlights the row of whichever list is active.
 * onMenuResult finishes the promotion once the dialog answers. Every return to state 0 resets both
 * selectedIndex and jobIndex to 0.
 */
package unnamed;

/*
 * 进阶
 * */
public final class JobPromotion extends GameScreen {
	private int originX;
	private int originY;
	/**
	 * Party hero list taken in the constructor; its size is the range of selectedIndex and the
	 * number of rows paintHeroes draws.
	 */
	private ItemList heroes;
	private int selectedIndex;
	private int jobIndex;
	/**
	 * 0 while picking a hero, 1 while picking a job; paint uses it to choose which list shows the
	 * highlight row.
	 */
	private int state;
	private String[] jobNames; //职业

	public JobPromotion(final int originX, final int originY) {
		this.heroes = Catalog.party.heroes;
		this.jobNames = new String[] { "狂战士", "神射手", "魔导师" };
		this.originX = originX;
		this.originY = originY;
	}

	public final void handleInput() {
		switch (this.state) {
		case 0: {
			if (Input.pressed(8192)) {
				this.close();
				return;
			}
			if (Input.pressed(1280)) { //移动选项
				this.selectedIndex = MathUtil.cycleIndex(this.selectedIndex, this.heroes.size, 0);
				return;
			}
			if (Input.pressed(2560)) {
				this.selectedIndex = MathUtil.cycleIndex(this.selectedIndex, this.heroes.size, 1);
				return;
			}
			if (Input.pressed(20480)) {
				this.state = 1;//转职选择
				return;
			}
			break;
		}
		case 1: {
			if (Input.pressed(8192)) {//返回英雄
				this.state = 0;
				this.selectedIndex = (this.jobIndex = 0);
				return;
			}
			if (Input.pressed(1280)) {
				this.jobIndex = MathUtil.cycleIndex(this.jobIndex, 3, 0);//选择职业
				return;
			}
			if (Input.pressed(2560)) {
				this.jobIndex = MathUtil.cycleIndex(this.jobIndex, 3, 1);
				return;
			}
			// Checks run in order: rank, then level, then job match, and the first failure shows a
			// message. Only the rank failure drops back to state 0; a low level or a wrong job
			// keeps the job list open.
			if (Input.pressed(20480)) {
				if (((Hero)this.heroes.get(this.selectedIndex)).rank > 2) { /*只有3转不能进阶了*/
					Catalog.showMessage(this, "已经进阶过了");
					this.state = 0;
					this.selectedIndex = (this.jobIndex = 0);
					return;
				}
				if (((Hero)this.heroes.get(this.selectedIndex)).getStat("level") < 30) { //等级不够
					Catalog.showMessage(this, "等级不够");
					return;
				}
				//进阶条件判断
				if (((Hero)this.heroes.get(this.selectedIndex)).job == this.jobIndex) {
					// Promotion stays in the hero's own job line, because jobIndex must equal the
					// hero's job; the dialog's answer arrives in onMenuResult.
					new ConfirmDialog(this, "是否转职?需要花费2000金币!", new String[] { "转职", "不转" }).attach(this);
					break;
				}
				Catalog.showMessage(this, "不是同一职业，不能进阶");
				return;
			}
			break;
		}
		}
	}
	
	public final void paint(Graphics graphics) {
		// The job box sits at originX and is twice the width of the first job name and four font
		// lines tall. The hero box has the same size and is moved that width plus 5 px to the
		// left.
		DrawUtil.drawBox(graphics, this.originX, this.originY, MathUtil.font.stringWidth(this.jobNames[0]) * 2, MathUtil.font.getHeight() * 4);
		DrawUtil.drawBox(graphics, this.originX - MathUtil.font.stringWidth(this.jobNames[0]) * 2 - 5, this.originY, MathUtil.font.stringWidth(this.jobNames[0]) * 2, MathUtil.font.getHeight() * 4);
		this.paintJobs(graphics);
		this.paintHeroes(graphics);
	}
	
	
	public final void paintJobs(Graphics graphics) { //绘制职业
		for (int i = 0; i < this.jobNames.length; ++i) {
			if (i == this.jobIndex && this.state == 1) {
				graphics.setColor(16711680);
				// Rows start 2 px below originY and are one font height apart; e.g. with a 16 px
				// font, jobIndex 2 fills from originY + 34.
				graphics.fillRect(this.originX, this.originY + 2 + i * MathUtil.font.getHeight(), MathUtil.font.stringWidth(this.jobNames[0]) * 2, MathUtil.font.getHeight());
			}
			graphics.setColor(16777215);
			graphics.drawString(this.jobNames[i], this.originX + 2, this.originY + 2 + i * MathUtil.font.getHeight(), 0);
		}
	}
	
	private final void paintHeroes(final Graphics graphics) { //绘制英雄
		for (int i = 0; i < this.heroes.size; ++i) {
			final String name = ((Hero)this.heroes.get(i)).getName();
			if (i == this.selectedIndex && this.state == 0) {
				graphics.setColor(16711680);
				graphics.fillRect(this.originX - MathUtil.font.stringWidth(this.jobNames[0]) * 2 - 5, this.originY + 2 + i * MathUtil.font.getHeight(), MathUtil.font.stringWidth(this.jobNames[0]) * 2, MathUtil.font.getHeight());
			}
			graphics.setColor(16777215);
			graphics.drawString(name, this.originX - MathUtil.font.stringWidth(this.jobNames[0]) * 2 - 5, this.originY + 2 + i * MathUtil.font.getHeight(), 0);
		}
	}
	
	
	public final void onMenuResult(final byte id, final int option) {
		switch (id) {
		case 6: { //menu
			switch (option) {
			case 0: { //转职
				// Gold is checked before anything changes, so too little gold leaves the equipment
				// and the job untouched.
				if (Resources.gold < 2000) {
					Catalog.showMessage(this, "金币不足");
					return;
				}
				final Item[] items = ((Hero)this.heroes.get(this.selectedIndex)).equipment; //装备
				// Moves the contents of every equipment slot except the last into Catalog.bag
				// before promoting; empty slots are skipped.
				for (int i = 0; i < items.length - 1; ++i) {
					if (items[i].content != null) { //回收装备
						Catalog.bag.put(items[i].content);
					}
				}
				((Hero)this.heroes.get(this.selectedIndex)).promote(this.jobIndex + 3);//进阶
				Catalog.showMessage(this, "进阶成功");
				// The promoted job id is jobIndex + 3, e.g. job 1 becomes 4; the cost is taken
				// after promote, so 2500 gold leaves 500.
				Resources.gold -= 2000; //扣钱
				this.state = 0;
				this.selectedIndex = (this.jobIndex = 0);//返回
				return;
			}
			default: {
				return;
			}
			}
		}
		}
	}
	
}
