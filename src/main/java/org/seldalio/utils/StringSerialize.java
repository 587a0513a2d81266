package org.seldalio.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.bouncycastle.util.encoders.Hex;

/**
 * Provides static utility methods to serialize and compress arbitrary objects
 * to a String representation, and to deserialize and decompress those objects from
 * the String, where their classes are among SAVED_CLASSES...
 *
 * TODO: does this belong in the utils package?  Might this be a utility method for
 * the xml package?
 *
 */
public class StringSerialize {
    
    /**
     * The classes that the builder's files, clipboard and saved states hold:
     * its own, and the numbers, strings, vectors, colours and points that they
     * keep, with arrays of these.  A stream read with this filter refuses any
     * other class.
     */
    public static final ObjectInputFilter SAVED_CLASSES = ObjectInputFilter.Config.createFilter(
            "org.seldalio.**;java.lang.*;java.util.*;java.awt.*;!*");
    
    public static byte[] byteZip(Object o){
       byte[] retval = null;
       try {
           ByteArrayOutputStream byteOut = new ByteArrayOutputStream(1024);
           ObjectOutputStream out = new ObjectOutputStream(byteOut);
           out.writeObject(o);
           out.flush();
           byte[] bytes = byteOut.toByteArray();
           out.close();
           byteOut.close();
           byteOut = new ByteArrayOutputStream(1024);
           ZipOutputStream zos = new ZipOutputStream(byteOut);
           zos.setLevel(Deflater.BEST_COMPRESSION);
           ZipEntry ze = new ZipEntry(String.valueOf(bytes.length));
           ze.setSize(bytes.length);
           zos.putNextEntry(ze);
           zos.write(bytes, 0, bytes.length);
           zos.closeEntry();
           zos.flush();
           zos.finish();
           zos.close();
           retval = byteOut.toByteArray();
       } catch (IOException e){
           return null;
       }
       
       return retval;
    }
    
    public static Object byteUnzip(byte[] inBytes){
        Object retval = null;
        try {
            ByteArrayInputStream byteIn = new ByteArrayInputStream(inBytes);
            ZipInputStream zis = new ZipInputStream(byteIn);
            ZipEntry ze = zis.getNextEntry();
            int size = new Integer(ze.getName()).intValue();
            byte[] readBytes = new byte[size];
            for(int i=0 ; i < size ; i++) {
                readBytes[i] = (byte) zis.read();
            }
            byteIn.close();
            byteIn = new ByteArrayInputStream(readBytes);
            ObjectInputStream in = new ObjectInputStream(byteIn);
            in.setObjectInputFilter(SAVED_CLASSES);
            retval = in.readObject();
            in.close();            
        } catch (Exception e) { return null; }
        return retval;
    }
    
    public static String stringSerializeObject(Object o){
        String retval = null;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream(1024);
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(o);
            out.flush();
            byte[] data = Hex.encode(byteOut.toByteArray());
            char[] datac = new char[data.length];
            for(int i=0 ; i < datac.length ; i++){
                datac[i] = (char) data[i];
            }
            retval = new String(datac);
            out.close();
        } catch (Exception e){ return null; }
        
        return retval;
    }
    
    public static Object stringDeserializeObject(String s){
        StringReader sr = new StringReader(s);
        Object retval = null;
        try {
            
            int charCount = 0;
            while(sr.read() >= 0) {
                charCount++;
            }
            sr.reset();
            byte[] data = new byte[charCount];
            for(int i=0 ; i < charCount ; i++){
                data[i] = (byte) sr.read();
            }
            data = Hex.decode(data);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
            ObjectInputStream in = new ObjectInputStream(byteIn);
            in.setObjectInputFilter(SAVED_CLASSES);
            retval = in.readObject();
        } catch (Exception e) {
            System.err.println("Error deserializing from xml" + e);
            e.printStackTrace();
        }
        
        return retval;
    }    
}
