package org.seldalio.utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.seldalio.system.ErrorHandler;

/**
 * Defines a ClassLoader that reads class data from bytes contained in a JarFile.
 */
public class JarClassLoader extends ClassLoader {
    
    private Hashtable loadedClasses;
    private JarFile jarFile;
    
    /**
     * Constructor
     */
    public JarClassLoader(JarFile jf){
        this.jarFile = jf;
        this.loadedClasses = new Hashtable();
    }
    
    /**
     * Loads a Class with the given name, either from the cached Hashtable of Class objects,
     * from data read from the jar file, or from the system ClassLoader.  Must be a 
     * name formatted as by a <code>Class.getName</code> method call.
     */
    public synchronized Class loadClass(String className, boolean resolve) throws ClassNotFoundException {
        
        Class c = (Class) loadedClasses.get(className);
        
        if(c == null){
            try {
                byte[] classData = getClassData(className);
                c = defineClass(className, classData, 0, classData.length);
            } catch (IOException readErr){
                try {
                    c = findSystemClass(className);
                } catch (Exception e) {
                    throw new ClassNotFoundException("System class loader unable to load " + className);
                }
            } catch (Exception err){
                throw new ClassNotFoundException("JarClassLoader unable to load " + className);
            }
            
            loadedClasses.put(className, c);
        }
        
        if(resolve){
            resolveClass(c);
        }
        
        return c;
    }
    
    /**
     * Formats the class name as a resource name within the jar.
     */
    private String formatName(String name){
        name = name.replace('.', '/');
        return name + ".class";
    }
    
    /**
     * Returns the byte array of data for the class.
     */
    private byte[] getClassData(String className)
        throws IOException {
        JarEntry je = (JarEntry) jarFile.getEntry(formatName(className));
        byte[] classData = new byte[0];
        if(je == null) {
            throw new IOException("No jar entry for " + className );
        }
        try {
            classData = new byte[(int) je.getSize()];
            InputStream is = jarFile.getInputStream(je);
            BufferedInputStream bis = new BufferedInputStream(is);
            bis.read(classData, 0, classData.length);
            return classData;
        } catch (IOException ioe){
            ErrorHandler.reportError("Unable to read byte data for " + className, this);
            throw ioe;
        }
    }
}
