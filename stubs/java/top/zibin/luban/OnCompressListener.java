// Stand-in for the Luban library (top.zibin.luban), which no registry here serves with this API: the
// callbacks of a compression, all on the main thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    /** The compression is about to start. */
    void onStart();

    /** file: the compressed image, or the original when it was left as it is. */
    void onSuccess(File file);

    void onError(Throwable e);
}
