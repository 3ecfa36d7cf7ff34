// Stand-in for the Luban library (top.zibin.luban), which no registry here serves with this API: decides
// which images get compressed.
package top.zibin.luban;

public interface CompressionPredicate {

    /** false: the image at path is handed back as it is. */
    boolean apply(String path);
}
