/*
 * Holds nothing: the constructor accepts five ints and discards all of them.
 */
package unnamed;

public final class IntQuintuple {

    public IntQuintuple(int x1, int x2, int x3, int x4, int x5) {}

}
