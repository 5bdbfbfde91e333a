/*
 * A single shared Observable: updateValue marks it changed and sends the given data to every
 * registered java.util.Observer. The private constructor keeps the eager instance the only one.
 */
package pro.obnoro.util;

import java.util.Observable;

public class Observer extends Observable {
    private static Observer instance = new Observer();

    public static Observer getInstance() {
        return instance;
    }

    private Observer() {
    }

    public void updateValue(Object data) {
        synchronized (this) {
            setChanged();
            notifyObservers(data);
        }
    }
}
