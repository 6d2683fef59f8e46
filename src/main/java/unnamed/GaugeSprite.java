/*
 * Runs a ghost whose timer doubles as its health gauge: hit lowers it, paintOnMap draws it as a
 * red bar, and think picks the animation from it. Above 4 the ghost walks in its normal form. From
 * 4 down to 1 it plays a change-form sequence, then walks in a second form. At 0 it plays a final
 * sequence and ends in state 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GaugeSprite extends Ghost
{
    private byte phase; // 0: normal, 2: changing form, 1: changed form
    /**
     * The timer starts at 10, so the ghost takes six hits (10 down to 4) before it starts changing
     * form.
     */
    public GaugeSprite(String name, Image image, byte kind, GameMap map)
    {
        super(name, image, kind, map);
        this.setState(0);
        this.phase = 0;
        this.setIntelligenceLevel(0);
        this.setDirection(0);
        this.setTimer(10);
        this.setSpeed(4);
    }

    public final void paintOnMap(Graphics g)
    {
        super.paintAt(g, getX(), getY());
        g.setColor(0,0,0);
        // At the starting timer of 10 the red fill is 100 pixels wide, as wide as this outline.
        g.drawRect(134,295,100,13);
        g.setColor(255,0,0);
        // gauge bar: 10 pixels per remaining timer unit
        g.fillRect(135,296,getTimer()*10,12);
        g.drawImage(GameImages.instance.hudBar,107,293,0);

    }

    public final void think(GameMap map, int tick)
    {
        if(getTimer() <= 4 && getTimer() > 0) {
            // Only phase 0 moves to 2, so a ghost that is already changing or changed keeps its
            // phase while the timer stays between 1 and 4.
            if(phase == 0) phase = 2;
        } else if(getTimer() <= 0) setState(2);
        else if(getTimer() > 4) 
        {
            setSpeed(4);
            phase = 0;
            setIntelligenceLevel(0);
        }

        if(getState() == 2)
        {
            if (getSequence() != 17) setSequence(17);
            // Once the final sequence reaches its last frame the ghost leaves state 2, so this
            // branch runs only until then.
            if(getFrame() >= getFrameCount()-1)
            {
                setState(1);
                moves = 0;
            }
        }
        else if(super.getState() == 0 && phase == 0)
        {
            // Directions map to walking sequences as 0 to 2, 1 to 3, 3 to 1 and 2 to 4; the second
            // form below uses the same order shifted by 8.
            if(getDirection() == 0 && getSequence() != 2) setSequence(2);
            else if(getDirection() == 1 && getSequence() != 3) setSequence(3);
            else if(getDirection() == 3 && getSequence() != 1) setSequence(1);
            else if(getDirection() == 2 && getSequence() != 4) setSequence(4);
            
        }
        else if(super.getState() == 0 && phase == 1)
        {
            if(getDirection() == 0 && getSequence() != 10) setSequence(10);
            else if(getDirection() == 1 && getSequence() != 11) setSequence(11);
            else if(getDirection() == 3 && getSequence() != 9) setSequence(9);
            else if(getDirection() == 2 && getSequence() != 12) setSequence(12);

        }
        else if(super.getState() == 0 && phase == 2)
        {
            if(getSequence() != 0) 
            {
                setSequence(0);
                // The intelligence level holds -99 while the change-form sequence plays and becomes
                // 1 once its last frame is reached.
                setIntelligenceLevel(-99);
            } 
            else if(getFrame() >= getFrameCount()-1) 
            {
                phase = 1;
                setIntelligenceLevel(1);
                setSpeed(4);
            }
            
        }

        // The animation advances one frame every two steps.
        if(steps >= 2)
        {
            nextFrame();
            steps = 0;
        }
        super.think(map, tick);
    }

    public final void hit()
    {
        // Hits are ignored while the form change plays, so the timer cannot reach 0 in the middle
        // of a change.
        if(getState() == 0 && phase != 2) setTimer(getTimer() - 1);
    }
}
