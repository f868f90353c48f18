/*
 * Three placement choices, each constructed with an int code from 0 to 2.
 */
package app.placement;

public enum  Placement {

    /**
     * 无位置设定
     */
    DEFAULT(0),

    /**
     * 在最顶端
     **/
    START(1),

    /**
     * 在最底端
     */
    END(2);

    Placement(int value) {
    }
}
