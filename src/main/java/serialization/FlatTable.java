/*
 * Reads one table in a byte buffer: reset stores the table position, reads the int distance back
 * to its vtable, and reads the vtable's short size. getFieldOffset then returns short entries from
 * that vtable.
 */
package serialization;

import appcore.AppPreferences;

import java.nio.ByteBuffer;

public class FlatTable {
    public int position;
    public int vtableStart;
    public int vtableLength;
    public ByteBuffer buffer;

    public FlatTable() {
        if (AppPreferences.instance == null) {
            AppPreferences.instance = new AppPreferences();
        }
    }

    public final int getFieldOffset(int fieldIndex) {
        // fieldIndex is a byte offset into the vtable; indexes at or past its size return 0.
        // Example: a vtable at 88 with size 8 gives getShort(92) for index 4 and 0 for index 8.
        return fieldIndex < this.vtableLength ? buffer.getShort(this.vtableStart + fieldIndex) : 0;
    }

    public final void reset(int tablePosition, ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
        if (byteBuffer != null) {
            this.position = tablePosition;
            // the table stores the distance back to its vtable
            int vtableOffset = byteBuffer.getInt(tablePosition);
            this.vtableStart = tablePosition - vtableOffset;
            short vtableSize = byteBuffer.getShort(this.vtableStart);
            this.vtableLength = vtableSize;
        } else {
            this.position = 0;
            this.vtableStart = 0;
            this.vtableLength = 0;
        }
    }
}
