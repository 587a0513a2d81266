/*
 * Converts objects to hex text of their Java serialization and back; an instance keeps the encoded
 * form in wrappedData for getUnwrappedData.
 */
package org.seldalio.crypt.deploy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.bouncycastle.util.encoders.Hex;

/**
 * Serialises objects to and from hex-encoded byte arrays.
 */
public class Wrapper implements Serializable {

    static final long serialVersionUID=-3570722266332455601L;

    public byte[] wrappedData;

    public Wrapper() {
        super();
    }

    public Wrapper(Object o) {
        wrappedData=getWrappedData(o);
    }

    protected Object getUnwrappedData() {
        return unwrapData(wrappedData);
    }

    public static byte[] getWrappedData(Object o) {
        byte[] wrappedData=null;
        try {
            // 2048 is only the starting capacity; the buffer grows for larger objects.
            ByteArrayOutputStream boos=new ByteArrayOutputStream(2048);
            ObjectOutputStream oos=new ObjectOutputStream(boos);
            oos.writeObject(o);
            oos.flush();
            // Each serialized byte becomes two hex digits, so the result is twice the stream
            // length.
            wrappedData=Hex.encode(boos.toByteArray());
        } catch (Exception e) {
            // Failures, such as a non-serializable object, are printed and null is returned.
            System.out.println("Error creating data wrapper "+e);
        }
        return wrappedData;
    }

    public static final Object unwrapData(byte[] data) {
        Object retval=null;
        try {
            // Expects hex from getWrappedData; bad hex or a failed read prints a trace and yields
            // null.
            ByteArrayInputStream bois=new ByteArrayInputStream(Hex.decode(data));
            ObjectInputStream ois=new ObjectInputStream(bois);
            retval=ois.readObject();
        } catch (Exception e) {
            System.err.println("Error unwrapping data"+e);
            e.printStackTrace();
        }
        return retval;
    }
}
