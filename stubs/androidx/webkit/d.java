// Stand-in for androidx.webkit's WebMessageCompat: a string or array-buffer web message.
package androidx.webkit;

public class d {
    private final String data;
    private final byte[] arrayBuffer;

    public d(String data) {
        this.data = data;
        this.arrayBuffer = null;
    }

    public d(byte[] arrayBuffer) {
        this.data = null;
        this.arrayBuffer = arrayBuffer;
    }

    public String getData() {
        return data;
    }

    public byte[] getArrayBuffer() {
        return arrayBuffer;
    }
}
