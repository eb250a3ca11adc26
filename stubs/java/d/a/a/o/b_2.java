// Stand-in for the showcase library's listener: told when a showcase is shown and dismissed.
package d.a.a.o;

public interface b_2 {
    /** The showcase with this id is shown. */
    void a(String showcaseId);

    /** The showcase with this id is dismissed. */
    void b(String showcaseId);
}
