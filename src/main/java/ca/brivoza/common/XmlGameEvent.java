package ca.brivoza.common;

/**
 * A game event, such as the ship being killed.
 */

public class XmlGameEvent
{
    /**
     * KILLED is the only action code defined here.
     */
    public static final int KILLED = 0;

    public int gameAction;

    public XmlGameEvent(int gameAction)
    {
        this.gameAction = gameAction;
    }

    public int getGameAction()
    {
        return gameAction;
    }

    public void setGameAction(int action)
    {
        this.gameAction = action;
    }
}
