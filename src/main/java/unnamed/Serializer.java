/*
 * Encodes a small set of value types into a DataOutputStream as a one-byte tag followed by the
 * value, and decodes them back. writeObject and readObject mirror each other: each tag's payload
 * is written and read in the same order. Vectors recurse element by element, so nested structures
 * round-trip. Checked I/O and reflection exceptions are rethrown as RuntimeException carrying the
 * original message.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Writes and reads null, String, Vector, Long, Boolean, Integer and Drawable values as a type tag
 * followed by the value; a Drawable is stored by its class name and its own writeTo.
 */
public final class Serializer {
    /**
     * The tag numbers are part of the stored format. Changing one makes data written earlier
     * decode as a different type.
     */
    private static final int TYPE_NULL = 0;
    private static final int TYPE_STRING = 1;
    private static final int TYPE_VECTOR = 2;
    private static final int TYPE_LONG = 3;
    private static final int TYPE_BOOLEAN = 4;
    private static final int TYPE_INTEGER = 5;
    private static final int TYPE_DRAWABLE = 6;

    public static Object readObject(final DataInputStream dataIn) {
        try {
            switch (dataIn.readByte()) {
                case TYPE_NULL:
                    return null;
                case TYPE_STRING:
                    return dataIn.readUTF();
                case TYPE_VECTOR: {
                    final int size = dataIn.readInt();
                    // Example: a Vector holding "a" and Integer 5 is read as tag 2, size 2, then
                    // tag 1 with "a" and tag 5 with 5.
                    final Vector vector = new Vector(size);
                    for (int i = 0; i < size; i++) {
                        vector.addElement(readObject(dataIn));
                    }
                    return vector;
                }
                case TYPE_LONG:
                    return new Long(dataIn.readLong());
                case TYPE_BOOLEAN:
                    return new Boolean(dataIn.readBoolean());
                case TYPE_INTEGER:
                    return new Integer(dataIn.readInt());
                case TYPE_DRAWABLE: {
                    // The named class needs an accessible no-argument constructor. Its readFrom
                    // must consume exactly what writeTo produced, or every later value in the
                    // stream is misread.
                    final Drawable object = (Drawable) Class.forName(dataIn.readUTF()).newInstance();
                    object.readFrom(dataIn);
                    return object;
                }
                default:
                    // An unknown tag is thrown as IOException, so the catch below turns it into a
                    // RuntimeException like any other read failure.
                    throw new IOException("unknown type");
            }
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e.toString());
        } catch (InstantiationException e) {
            throw new RuntimeException(e.toString());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public static void writeObject(final Object object, final DataOutputStream dataOut) {
        try {
            // Null gets its own tag because it has no class to test.
            if (object == null) {
                dataOut.writeByte(TYPE_NULL);
            } else if (object instanceof String) {
                dataOut.writeByte(TYPE_STRING);
                dataOut.writeUTF((String) object);
            } else if (object instanceof Vector) {
                final Vector vector = (Vector) object;
                dataOut.writeByte(TYPE_VECTOR);
                // The size is written before the elements so readObject can presize the Vector and
                // loop a known number of times.
                dataOut.writeInt(vector.size());
                for (int i = 0; i < vector.size(); i++) {
                    writeObject(vector.elementAt(i), dataOut);
                }
            } else if (object instanceof Long) {
                dataOut.writeByte(TYPE_LONG);
                dataOut.writeLong(((Long) object).longValue());
            } else if (object instanceof Boolean) {
                dataOut.writeByte(TYPE_BOOLEAN);
                dataOut.writeBoolean(((Boolean) object).booleanValue());
            } else if (object instanceof Integer) {
                dataOut.writeByte(TYPE_INTEGER);
                dataOut.writeInt(((Integer) object).intValue());
            } else if (object instanceof Drawable) {
                dataOut.writeByte(TYPE_DRAWABLE);
                // The full class name is written so readObject can create the instance through
                // Class.forName.
                dataOut.writeUTF(object.getClass().getName());
                ((Drawable) object).writeTo(dataOut);
            } else {
                // Any other type is rejected with its class name. This escapes unwrapped, because
                // only IOException is caught below.
                throw new IllegalArgumentException(object.getClass().getName());
            }
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }
}
