/*
 * Shows a fixed help text split into pages. The constructor sizes the text area and counts its
 * pages. update closes the screen on one key or on a tap in the bottom-right 30×30 corner, and
 * steps the page with two other keys. paint draws only the current page's line range plus a
 * "page/total" counter. attach hides the scene it is attached to and close shows that parent
 * again, so the two calls must be paired.
 */
package unnamed;

public final class HelpScreen extends GameScreen
{
    private TextBox helpText = new TextBox("<cff0000按键说明：\n" +
            ">2键（方向键上）：菜单指令向上/角色向上移动。\n" +
            "8键（方向键下）：菜单指令向下/角色向下移动。\n" +
            "4键（方向键左）：菜单指令向左/角色向左移动。\n" +
            "6键（方向键右）：菜单指令向右/角色向右移动。\n" +
            "5键（方向键中）：确定/对话/开启宝箱。\n" +
            "左软键：确定。\n" +
            "右软键：返回/属性菜单。\n" +
            "7键：剧情提示。\n" +
            "9键：飞行坐骑。\n" +
            "<cff0000故事介绍：\n" +
            ">泰兰从前线被赶回老家之后，命运从此发生转折。结识神秘法师，邂逅精灵美女，揭穿教皇阴谋，平息两大种族战乱。从被赶走的逃兵，到力挽狂澜，成为阻止战争拯救大陆的英雄…一切的一切，尽在《拉布斯战记》。\n" +
            "<cff0000属性说明：\n" +
            ">力：影响攻击和部分技能效果。\n" +
            "敏：影响出手速度和部分技能效果。\n" +
            "智：影响魔法值和部分技能效果。\n" +
            "体：影响生命、防御和部分技能效果。\n" +
            "攻：攻越高普通攻击伤害越高。\n" +
            "防：防越高所受到的伤害越低。\n" +
            "闪：闪越高闪避敌人攻击和技能的几率越高。\n" +
            "准：准越高攻击和技能命中敌人的几率越高。\n" +
            "暴：暴越高攻击和技能造成暴击的几率越高。\n" +
            "抗：抗越高抵抗异常状态的几率越高。\n" +
            "本能：施放必杀技所需的能量，通过杀怪获得。\n" +
            "<cff0000系统提示：\n" +
            ">转职：人物等级达到30级时，可去转职神殿进行职业进阶，转职神殿从拉布斯商业区右侧魔法阵进入。人物进阶成功后等级将会重置为30级，建议等级达到30立即进阶。" +
            "\n军情处军需官：位于荣耀堡元帅府，贩卖军情处专属道具，玩家通过完成军情处的任务来获得购买权限。\n" +
            "审判所军需官：位于转职神殿，贩卖审判所专属道具，玩家通过完成审判所的任务来获得购买权限。\n" +
            "精灵族军需官：位于埃德尔行政中心和诺达希皇宫，贩卖精灵族专属道具，玩家通过完成精灵族的任务来获得购买权限。\n" +
            "鬼族军需官：位于上古遗迹一层，贩卖鬼族专属道具，玩家通过完成鬼族的任务来获得购买权限。");

    private int pageTotal;
    private int pageIndex;
    private int linesPerPage;

    public HelpScreen()
    {
        height = Resources.screenHeight - 25;
        width = Resources.screenWidth - 15;
        left = 2;
        top = 2;
        int allLines = MathUtil.countLines(helpText,width);
        // Uses one line fewer than fits in the height. For example, height 295 with lineHeight 16
        // gives 295/16 = 18, minus 1 = 17 lines per page.
        linesPerPage = height / MathUtil.lineHeight - 1 ;
        // Ceiling division. For example, 40 lines at 17 per page leaves 40 % 17 = 6, so 40/17 + 1
        // = 3 pages.
        pageTotal = allLines % linesPerPage == 0 ? allLines / linesPerPage : allLines / linesPerPage + 1;
    }

    public final void update()
    {
        // close() does not return here, so the page keys below are still checked in the same
        // frame.
        if(Input.isPressed(8192) ||
                Input.inArea(Resources.screenWidth-30, Resources.screenHeight-30, 30, 30))
            close();
        // cycleIndex wraps pageIndex within 0..pageTotal-1, and its last argument picks the
        // direction.
        if(Input.isPressed(2560))
            pageIndex = MathUtil.cycleIndex(pageIndex, pageTotal, 1);
        else
            if(Input.isPressed(1280))
                pageIndex = MathUtil.cycleIndex(pageIndex, pageTotal, 0);
    }

    public final void paint(Graphics g)
    {
        MenuScreen.paintFrame(g);
        MenuScreen.paintTitle(g,"游戏帮助");
        // The start and end line arguments pick out this page's slice of the wrapped text. On the
        // last page the end bound can pass the real line count.
        g.drawTextBox(helpText, 2, 20, width, height, pageIndex * linesPerPage, (pageIndex + 1) * linesPerPage, false, 0);
        g.setColor(0xffffff);
        // Adds one to the zero-based pageIndex so the counter reads from 1, e.g. "1/3".
        g.drawStyledString((new StringBuffer()).append(pageIndex + 1).append("/").append(pageTotal).toString(), Resources.centerX, height + 12, 3, 0xffffff, false, 0);
    }

    /**
     * Hides the underlying scene while help is open. close() restores it through parent.
     */
    public final void attach(Scene scene){
        scene.visible = false;
        super.attach(scene);
    }

    /**
     * super.close() runs first, then the parent is made visible again.
     */
    public final void close(){
        super.close();
        parent.visible = true;
    }
}
