/*
 * Runs a six-slot side menu as a three-state machine. In STATE_FLAG_IN the slots slide in from the
 * right one after another, chained through the moving flags. STATE_FLAG_MAIN handles input, and
 * the selected slot sits step pixels further left than the rest. In STATE_FLAG_OUT the slots slide
 * back out from last to first, and the screen closes once slot 0 is off screen. Confirming
 * attaches one of six screens with this as its parent, and onMenuResult closes this screen.
 */
package unnamed;

public class SlotSelectScreen extends GameScreen {

    private final static int STATE_FLAG_IN = 0;

    private final static int STATE_FLAG_MAIN = 1;

    private final static int STATE_FLAG_OUT = 2;

    private Sprite slots[] = new Sprite[6];

    /**
     * Per-slot animation flags. Only slot 0 starts moving; each settled slot sets the next one's
     * flag while sliding in and clears the previous one's flag while sliding out.
     */
    public int moving[] = {1,0,0,0,0,0};

    /**
     * Each pair is {x, y}. x starts 50 pixels past the right edge and y steps by 30 from centerX.
     */
    public int slotPositions[][] = {
            {Resources.screenWidth+50,Resources.centerX},{Resources.screenWidth+50,Resources.centerX+30},{Resources.screenWidth+50,Resources.centerX+60},
            {Resources.screenWidth+50,Resources.centerX+90},{Resources.screenWidth+50,Resources.centerX+120},{Resources.screenWidth+50,Resources.centerX+150}
    };

    public int selected;

    private int slotNumber = 6;

    public int step = 15;

    private int state;

    private GameScreen screen;

    private Sprite bigSlotFrame = new Sprite("/res/ui/game.sprite","/res/ui/game.png");

    public SlotSelectScreen() {
        reset();
        initSlots();
    }

    public void reset() {}

    /**
     * Each moving slot moves 35 pixels left per frame while it is right of screenWidth, then snaps
     * to it and starts the next slot. For example, from +50: +15, then -20, then a snap to
     * screenWidth.
     */
    public final void animateIn() {
        for(int i=0;i<slots.length;i++) {
            if(moving[i]==1) {
                if(slotPositions[i][0]>Resources.screenWidth) {
                    slotPositions[i][0] = slotPositions[i][0]-35;
                }else {
                    slotPositions[i][0] = Resources.screenWidth;
                    if(i<slots.length-1)
                        if(moving[i+1]!=1)
                            moving[i+1] = 1;
                }
            }
        }
        // Once the last slot has settled, switches to input handling and pushes the initially
        // selected slot left by step to mark it.
        if(moving[slots.length-1]==1) {
            if(slotPositions[slots.length-1][0]==Resources.screenWidth) {
                state = STATE_FLAG_MAIN;
                slotPositions[selected][0] = slotPositions[selected][0]-step;
            }
        }
    }

    public void handleInput() {
        if(Input.isPressed(8192) ||
                Input.inArea(Resources.screenWidth-30, Resources.screenHeight-30, 30, 30)) {
            // Clearing the last slot's flag starts animateOut from that slot, and all slots first
            // jump 45 pixels right.
            state = STATE_FLAG_OUT;
            moving[slots.length-1]=0;
            shiftSlots();
        }else if(Input.isPressed(1024)||
                Input.isPressed(256)) {
            // Both key pairs step the selection; moveSelection then marks the new slot and
            // restores the one left behind.
            selected = MathUtil.cycleIndex(selected,slotNumber,0);
            moveSelection(0);
        }else if(Input.isPressed(2048) ||
                Input.isPressed(512)) {
            selected = MathUtil.cycleIndex(selected,slotNumber,1);
            moveSelection(1);
        }else if(Input.isPressed(20480)) {
            openScreen(selected);

        }
    }

    /**
     * Slots whose flag is 0 move 70 pixels right per frame until they reach screenWidth+78. Each
     * settled slot then clears the previous slot's flag, so the exit cascades down to slot 0.
     */
    private final void animateOut() {
        for(int i=0;i<slots.length;i++) {
            if(moving[i]==0) {
                if(slotPositions[i][0]<Resources.screenWidth+78) {
                    slotPositions[i][0] = slotPositions[i][0]+70;
                }else {
                    slotPositions[i][0] = Resources.screenWidth+78;
                    if(i>0)
                        if(moving[i-1]!=0)
                            moving[i-1] = 0;
                }
            }
        }
        // The screen closes only after slot 0, the last to leave, is fully off screen.
        if(moving[0]==0) {
            if(slotPositions[0][0]>=Resources.screenWidth+78) {
                close();
            }
        }
    }

    public final void update() {
        switch(state) {
            case STATE_FLAG_IN:
                animateIn();
                break;
            case STATE_FLAG_MAIN:
                handleInput();
                break;
            case STATE_FLAG_OUT:
                animateOut();
                break;
        }
    }

    public final void shiftSlots() {
        for(int i=0;i<slots.length;i++) {
            slotPositions[i][0] = slotPositions[i][0]+45;
        }
    }

    public final void moveSelection(int direction)
    {
        // The newly selected slot moves left by step. The slot left behind moves back right,
        // wrapping at the ends. For example, going back from 0 to 5 restores slot 0.
        slotPositions[selected][0] = slotPositions[selected][0] - step;
        switch(direction) {
            case 0:
                if(selected < slotNumber - 1)
                    slotPositions[selected+1][0] = slotPositions[selected+1][0] + step;
                else
                    slotPositions[0][0] = slotPositions[0][0] + step;
                break;
            case 1:
                if(selected>0)
                    slotPositions[selected-1][0] = slotPositions[selected-1][0] + step;
                else
                    slotPositions[slotNumber-1][0] = slotPositions[slotNumber-1][0] + step;
                break;
        }
    }

    public final void paint(Graphics g) {
        for(int i=0;i<slots.length;i++) {
            // Positions are re-applied on every paint, so the animation steps only have to change
            // slotPositions.
            slots[i].setPosition(slotPositions[i][0], slotPositions[i][1]);
            slots[i].paint(g);
        }
    }

    public final void dispose() {
    }

    /**
     * Each slot gets its own copy of the shared sprite, set to frame i. The source is then
     * released, so it is only usable here.
     */
    public final void initSlots() {
        for(int i=0;i<slots.length;i++) {
            Sprite slot = new Sprite();
            slot.copyFrom(bigSlotFrame);
            slot.setFrame(i);
            slot.setPosition(slotPositions[i][0],slotPositions[i][1]);
            slots[i] = slot;
        }
        bigSlotFrame = null;
    }

    /**
     * index must be 0 to 5; any other value leaves screen unchanged before attach.
     */
    public final void openScreen(int index) {
        switch(index) {
            case 0:
                screen = new TeamScreen();
                break;
            case 1:
                screen = new MissionListScreen();
                break;

            case 2:
                screen = new ShopScreen(null);
                break;

            case 3:
                screen = new SaveLoadMenu(false);
                break;

            case 4:
                screen = new CharacterCreateScreen();
                break;

            case 5:
                screen = new SettingsScreen(this);
                break;

        }
        // Opens the chosen screen with this screen as its parent.
        screen.attach(this);
    }

    public final void onMenuResult(byte action, int value)
    {
        // Any result from a child screen closes this menu; action and value are not read.
        close();
    }


}
