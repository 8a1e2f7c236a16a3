package c.a;

/**
 * Stands in for the ads SDK's release call. The stand-in holds no ads, so there is nothing to free.
 */
public class d {

    public static void m() {
    }
}
