/*
 * Holds a kind fixed at construction, a point set through setPosition, and an armed flag. x and y
 * read 0 and armed reads false until set.
 */
package unnamed;

final public class Position
{

    public Position( int kind)
    {
        this.kind=kind ;
    }

    public void setPosition(int x,int y)
    {
        this.x=x;
        this.y=y;
    }

    public int getX()
    {
        return this.x;
    }

    public int getY()
    {
        return  this.y;
    }

    public boolean isArmed()
    {
       return armed;
    }

    public void arm(boolean flag)
    {
        armed=flag;
    }

    private int x,y;
    private boolean armed;
    public int kind;

}
