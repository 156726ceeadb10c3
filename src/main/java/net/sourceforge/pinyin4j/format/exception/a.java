/*
 * Checked exception whose only state is its message.
 */
package net.sourceforge.pinyin4j.format.exception;

/**
 * 拼音格式异常
 */
public class a extends Exception {

    private static final long serialVersionUID = -8500822088036526862L;

    /**
     * Passes msg unchanged to Exception, which getMessage returns.
     */
    public a(String msg) {
        super(msg);
    }
}
