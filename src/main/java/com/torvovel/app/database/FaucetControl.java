/*
 * Pairs the two ints fecha and cant, matching the shape of a faucetcontrol row.
 */
package com.torvovel.app.database;

public final class FaucetControl {
    public int fecha;
    public int cant;

    public FaucetControl(int fecha, int cant) {
        this.fecha = fecha;
        this.cant = cant;
    }

    /**
     * Leaves both fields at 0.
     */
    public FaucetControl() {}

    @Override
    public String toString() {
        return "FaucetControl{" +
                "fecha=" + fecha +
                ", cant=" + cant +
                '}';
    }
}
