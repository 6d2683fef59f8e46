/*
 * Holds one byte status code that the named setters set to fixed values and getValue reads; it
 * starts at 0. MazeLevel sets code 5 through setCleared on Level.current.
 */
package unnamed;

public abstract class StateHolder {
    private byte value;

    public final void setValue10() {
        this.value = (byte) 10;
    }

    public final void setValue11() {
        this.value = (byte) 11;
    }

    public final void setValue9() {
        this.value = (byte) 9;
    }

    public final void setPlaying() {
        this.value = (byte) 1;
    }

    public final void setCleared() {
        this.value = (byte) 5;
    }

    public final void setFinished() {
        this.value = (byte) 6;
    }

    public final void setFailed() {
        this.value = (byte) 4;
    }

    public final void setValue0() {
        this.value = (byte) 0;
    }

    public final void setValue8() {
        this.value = (byte) 8;
    }

    public final byte getValue() {
        return this.value;
    }
}
