/*
 * Decides whether a model may be edited and whether an applet may run, by decrypting deploy keys
 * into deploy codes and comparing their fields. Keys are hex strings that are decrypted block by
 * block with a fixed RSA public key behind an OAEP decoder, then unwrapped into a DeployCode that
 * is read as DeployInfo. Each key setter recomputes the status at once, so setModelAccess must be
 * called first. The resulting status selects the user messages and the start delay. readFileStatus
 * reads deploy keys and then default keys from the stream, while readSavedStatus keeps only the
 * deploy keys.
 */
package org.seldalio.model.access;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.math.BigInteger;

import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.util.encoders.Hex;
import org.seldalio.crypt.deploy.DeployCode;
import org.seldalio.crypt.deploy.DeployException;
import org.seldalio.crypt.deploy.DeployInfo;
import org.seldalio.crypt.deploy.DeployKey;
import org.seldalio.crypt.deploy.OAEPDecoder;
import org.seldalio.crypt.deploy.Wrapper;
import org.seldalio.system.ErrorHandler;

/**
 * Check if this model can be changed
 */
public class ModelStatusHelper implements ModelStatusInterface
{
    /**
     * Stays at STATUS_UNINITIALISED (-1) until the first key setter runs.
     */
    private int modelStatus = -1;

    /**
     * Status codes set by setModelStatus; isStatusOk accepts only STATUS_LICENSED_APPLET.
     */
    public static final int STATUS_UNINITIALISED = -1;
    public static final int STATUS_UNLICENSED = 0;
    public static final int STATUS_NOT_DEPLOYED = 1;
    public static final int STATUS_IN_TOOL = 2;
    public static final int STATUS_NO_HOST_MATCH = 3;
    public static final int STATUS_NO_MODEL_MATCH = 4;
    public static final int STATUS_LICENSED_APPLET = 5;
    public static final int STATUS_JLICENSED_APPLET = 6; // SeldaLio domain
                                                         // applets, no message
                                                         // required
    public static final int STATUS_DEPLOY_TAMPER = 7;

    /**
     * Keys saved with the loaded file or applet; the first entry decides editing, and every entry
     * is scanned for model and host matches.
     */
    private DeployKey[] deployKeys = null;
    /**
     * Keys of the running tool or applet; only the first entry is decoded, into defaultCode.
     */
    private DeployKey[] defaultKeys = null;
    /**
     * Decoded form of defaultKeys[0], or null when there are no default keys or decoding failed;
     * inside an applet a null here leaves the status unlicensed.
     */
    private DeployCode defaultCode = null;

    private ModelAccess modelAccess; // Connection to the main model access
                                     // class - or one implemented by the tool

    protected ModelStatusHelper()
    {

    }

    /**
     * Must be set before any key setter, because setModelStatus asks this object whether it is
     * running as an applet.
     */
    public void setModelAccess(ModelAccess modelAccess)
    {
        this.modelAccess = modelAccess;
    }

    /**
     * The modulus and the exponent below are parsed from hexadecimal and together form the public
     * key; the key is only ever used for decryption.
     */
    private static final BigInteger modulus = new BigInteger(
            "92e1639120ed55689c8b997f5b81326217ad444ebc79c5342498e497ea3d2e9a0104ddef74221dd514d6415691f48e70c3fcd5b9df4726b096a7a4b92d627a27ae7e6d73338e5fcb3229afa3815ac56b8c8afc36d322e073fe77947e4389a3085924cf898896054cfbcd2c98dbf7841da91801c7d0a684fb06aecfeb5ddc5556975b90b10a3a43f21b0f2ec1501d2b749ecf323c363daa336328eaa37c2204d0d4c545f6a3033520cc0dca1b3e08e77d6b3328fd502845fea10a8d9ae7a23b047c338462fa182effc80106ece25ca635ffd10e34d82a44200dc05fe0f0447febc4f6c8ea1a510abe1283e45537b9ab41a8be27d21623332c73beb84c973d4311",
            16);
    private static final BigInteger publicExponent = new BigInteger("49", 16);

    private static RSAKeyParameters publicKeyParams = null;

    /**
     * Shared by every instance and built on first use; key2code is synchronized because this one
     * engine is re-initialised and fed blocks on each call.
     */
    private static AsymmetricBlockCipher cipherEngine = null;

    /*
     * Support method for creating the RSA key
     */
    private static final void initialiseEngine() throws DeployException
    {
        // The raw RSA engine is wrapped by the OAEP decoder and initialised for decryption (false)
        // with the public key.
        try {
            cipherEngine = new RSAEngine();
            cipherEngine = new OAEPDecoder(cipherEngine);
            publicKeyParams = new RSAKeyParameters(false, modulus,
                    publicExponent);
            cipherEngine.init(false, publicKeyParams);
        } catch (Exception e) {
            throw new DeployException(
                    "Error creating crypto engine " + e);
        }
    }

    /**
     * For use during model loading
     */
    public static synchronized DeployCode key2code(DeployKey key)
            throws DeployException
    {
        DeployCode dc = null;
        byte[] dbytes = null;
        // The engine is built inside the synchronized method, so only one thread creates it.
        if (cipherEngine == null) {
            initialiseEngine();
        }
        // The key text is hex, so each pair of characters gives one byte of ciphertext.
        byte[] bytes = Hex.decode(key.getKey()); // Get the bits for decoding
        try {
            // The engine is re-initialised on every call, not only when it is first built.
            cipherEngine.init(false, publicKeyParams);
            int inBlockSize = cipherEngine.getInputBlockSize();
            int outBlockSize = cipherEngine.getOutputBlockSize();
            // Only whole blocks are processed, and any trailing bytes shorter than one input block
            // are ignored; for example, 300 bytes with a 256-byte input block give one block.
            int numberBlocks = bytes.length / inBlockSize;
            // The buffer is sized for full output blocks; each block's output is placed at a
            // stride of outBlockSize, while dataLength counts the bytes actually returned.
            byte[] buildBuffer = new byte[numberBlocks * outBlockSize];
            byte[] buffer = null;
            int inIndex = 0;
            int outIndex = 0;
            int dataLength = 0; // For byte version of data
            for (int i = 0; i < numberBlocks; i++) {
                buffer = cipherEngine.processBlock(bytes, inIndex,
                        inBlockSize);
                System.arraycopy(buffer, 0, buildBuffer, outIndex,
                        buffer.length);
                inIndex += inBlockSize;
                outIndex += outBlockSize;
                dataLength += buffer.length;
            }
            // The result is trimmed to the count of bytes the blocks returned.
            dbytes = new byte[dataLength];
            System.arraycopy(buildBuffer, 0, dbytes, 0, dataLength);
        } catch (Exception e) {
            System.err
                    .println("Unable to decode key " + e);
            e.printStackTrace();
            throw new DeployException("Error decrypting license key", e);
        }
        // The decrypted bytes are unwrapped into the deploy code object.
        dc = (DeployCode) Wrapper.unwrapData(dbytes);
        return dc;

    }

    /*
     * Convert a deployment key into a deployment code
     */
    public final DeployCode getDeployCode(DeployKey key) throws DeployException
    {
        return key2code(key);
    }

    public final DeployKey[] getDeployKeys()
    {
        return deployKeys;
    }

    public final void setDeployKeys(DeployKey[] deployKeys)
    {
        // The status is recomputed at once, using whatever default code is held at that moment.
        this.deployKeys = deployKeys;
        setModelStatus();
    }

    public final void setDefaultKeys(DeployKey[] defaultKeys)
    {
        this.defaultKeys = defaultKeys;
        // Only the first default key is decoded; a decode failure is printed and leaves
        // defaultCode null instead of propagating.
        if (defaultKeys != null) {
            try {
                defaultCode = key2code(defaultKeys[0]);
            } catch (Exception e) {
                System.err.println(
                        "Error setting default keys, please contact seldalio");
                e.printStackTrace();
                defaultCode = null;
            }
        } else {
            defaultCode = null;
        }
        setModelStatus();
    }

    public final DeployKey[] getDefaultKeys()
    {
        return defaultKeys;
    }

    /*
     * Provide access to the current status
     */
    public final int getModelStatus()
    {
        // Reading the status before any key setter only prints a warning; -1 is still returned.
        if (modelStatus == -1) {
            System.err.println(
                    "Keys were not initialised before status requested");
        }
        return modelStatus;
    }

    /*
     * Provide the editing status to the load functions
     */
    public final boolean isEditable()
    {
        return isEditable(defaultKeys, deployKeys);
    }

    /*
     * The check for handling applet checking
     */
    public final boolean isEditable(DeployKey[] tk, DeployKey[] deployKeys)
    {
        // Editing is allowed whenever no saved deploy keys exist, whether or not tool keys are
        // present.
        if (tk == null && deployKeys == null) {
            return true;
        } else {
            boolean editable = false;
            if (deployKeys == null) {
                editable = true;
            } else {
                DeployCode savedCode;
                try {
                    // Only the first saved deploy key is checked; if it cannot be decoded, editing
                    // is refused.
                    savedCode = key2code(deployKeys[0]);
                } catch (DeployException de) {
                    ErrorHandler
                            .printMessage(
                                    "The deploy keys for the loaded interface were corrupt, editing not possible");
                    editable = false;
                    return editable;
                }
                // Editing is allowed when the saved code permits it, when its cid is "js", or when
                // the tool key's cid equals the saved cid; for example, saved cid "a1" with tool
                // cid "a1" is editable, while tool cid "b2" is refused with the different-user
                // message.
                if (((DeployInfo) savedCode).isEditingAllowed()) {
                    editable = true;
                } else { // See if this is a standard file with js code
                    if (((DeployInfo) savedCode).getCid().equals("js")) {
                        editable = true;
                    } else {
                        if (tk == null) {
                            ErrorHandler
                                    .printMessage(
                                            "No tool key was found, editing of the saved interface has been blocked");
                            editable = false;
                        } else {
                            DeployCode tcode;
                            try {
                                tcode = key2code(tk[0]);
                                if (((DeployInfo) tcode).getCid().equals(((DeployInfo) savedCode).getCid())) {
                                    editable = true;
                                } else {
                                    ErrorHandler.printMessage("The saved interface was created by a different user");
                                    ErrorHandler.printMessage("who has blocked editing of the interface.");
                                    editable = false;
                                }
                            } catch (DeployException de) {
                                ErrorHandler.printMessage("The tool key could not be decoded, editing of the saved interface has been blocked");
                                editable = false;
                            }
                        }
                    }
                }
            }
            return editable;
        }
    }

    private final void setModelStatus()
    {
        // Starts from unlicensed; outside an applet the status is always STATUS_IN_TOOL, whatever
        // keys are held.
        modelStatus = STATUS_UNLICENSED;
        if (!modelAccess.isApplet()) {
            modelStatus = STATUS_IN_TOOL;
        } else {
            // Inside an applet, a missing default code keeps STATUS_UNLICENSED; with no deploy
            // keys, the default cid chooses between the no-message licensed state and not
            // deployed; otherwise detModelStatus checks the model and the host.
            if (defaultCode == null) {
            } else {
                if (deployKeys == null) {
                    if (((DeployInfo) defaultCode).getCid().equals("js")) {
                        modelStatus = STATUS_JLICENSED_APPLET;
                    } else {
                        modelStatus = STATUS_NOT_DEPLOYED;
                    }
                } else {
                    modelStatus = detModelStatus();
                }
            }
        }
    }

    /**
     * True when any deploy key's mid equals the default code's mid or the model name reported by
     * modelAccess; a key that fails to decode throws, and detModelStatus maps that to tamper.
     */
    private boolean getModelMatch() throws DeployException
    {
        boolean modelMatch = false;
        String localHost = modelAccess.getBaseURL().getHost().toLowerCase();
        for (int i = 0; i < deployKeys.length; i++) {
            DeployCode dc = key2code(deployKeys[i]);
            if (((DeployInfo) dc).getMid().equals(((DeployInfo) defaultCode).getMid())) {
                modelMatch = true;
                break;
            }
            if (((DeployInfo) dc).getMid().equals(modelAccess.getModelName())) {
                modelMatch = true;
                break;
            }
        }
        return modelMatch;
    } 

    /*
     * Function for evaluating the model status
     */
    private final int detModelStatus()
    {
        // The model match is checked before the host, so an unmatched model reports
        // STATUS_NO_MODEL_MATCH even on a licensed host.
        try {
            if (!getModelMatch()) {
                return STATUS_NO_MODEL_MATCH;
            }
            // Applets loaded from a file URL skip the host check; the default cid still chooses
            // between the two licensed states.
            if (modelAccess.getBaseURL().getProtocol().equals("file")) {
                if (((DeployInfo) defaultCode).getCid().equals("js")){
                    return STATUS_JLICENSED_APPLET;
                }
                return STATUS_LICENSED_APPLET;
            }
            // Each licensed host is lower-cased and passes if it equals the default code's first
            // server name or starts with the lower-cased base host; for example, base host "host1"
            // matches licensed host "host1.lan".
            String localHost = modelAccess.getBaseURL().getHost().toLowerCase();
            for (int i = 0; i < deployKeys.length; i++) {
                DeployCode dc = key2code(deployKeys[i]);
                String[] hosts = ((DeployInfo) dc).getServerNames();
                for (int j = 0; j < hosts.length; j++) {
                    String host = hosts[j].toLowerCase();
                    if (host.equals(((DeployInfo) defaultCode).getServerNames()[0])) {
                        // First returned value is site check
                        return STATUS_LICENSED_APPLET;
                    } else if (host.startsWith(localHost)) {
                        return STATUS_LICENSED_APPLET;
                    }
                }
            }
            return STATUS_NO_HOST_MATCH;
        } catch (DeployException de) {
            System.err.println(
                    "Deploy code exception on applet load");
            de.getTargetException().printStackTrace();
            return STATUS_DEPLOY_TAMPER;
        }
    }

    /**
     * Simple function for loading a file
     */
    public void readFileStatus(ObjectInputStream ois)
            throws IOException, ClassNotFoundException
    {
        // Deploy keys are set first, so the status computed by the second setter sees both key
        // sets.
        setDeployKeys((DeployKey[]) ois.readObject());
        setDefaultKeys((DeployKey[]) ois.readObject());
    }

    /**
     * Simple function for loading saved state from the model
     */
    public void readSavedStatus(ObjectInputStream ois)
            throws IOException, ClassNotFoundException
    {
        setDeployKeys((DeployKey[]) ois.readObject());
        // The second stored object is read and discarded so the stream stays aligned; the current
        // default keys are kept.
        ois.readObject();
    }

    public boolean isStatusOk()
    {
        // Only a fully licensed applet counts as ok; the no-message licensed state and the in-tool
        // state do not.
        return getModelStatus() == ModelStatusHelper.STATUS_LICENSED_APPLET;
    }

    /**
     * Get the list of default messages
     */
    public String[] getMessages()
    {
        // STATUS_JLICENSED_APPLET gives an empty array, so no message is shown;
        // STATUS_LICENSED_APPLET and any unlisted value, including -1, fall to the
        // sequencing-error text.
        switch (getModelStatus()) {
            case STATUS_UNLICENSED:
                return new String[]{
                        "No license keys were available when this applet was",
                        "created. Please contact your supplier or SeldaLio.org",
                        "to arrange for appropriate licences keys to be installed",
                        "" };
            case STATUS_IN_TOOL:
                return new String[]{
                        "An internal deploy error (SIT) has been detected,",
                        "please contact SeldaLio for further information.", "" };
            case STATUS_DEPLOY_TAMPER:
                return new String[]{
                        "An error was detected in the deployment records that are associated",
                        "with this applet.  Please contact your supplier or SeldaLio to verify",
                        "whether or not this applet should run from the current web-server",
                        "" };
            case STATUS_NO_HOST_MATCH:
                return new String[]{
                        "This applet has been licensed to run on a number of hosts but",
                        "but this does not include the current web site", "",
                        "Please contact your supplier or SeldaLio if you wish to",
                        "license the applet to run from additional hosts", "" };
            case STATUS_NO_MODEL_MATCH:
                return new String[]{
                        "THE CURRENT MODEL DOES NOT APPEAR IN THE DEPLOYMENT KEY",
                        "" };
            case STATUS_NOT_DEPLOYED:
                return new String[]{
                        "NO DEPLOYMENT KEYS WERE ACTIVE WHEN THIS APPLET WAS DEPLOYED",
                        "" };
            case STATUS_JLICENSED_APPLET:
                return new String[0];
            case STATUS_LICENSED_APPLET:
            default:
                return new String[] {
                        "There was a sequencing error when the model keys were accessed",
                        "Normally this means classes are missing from the jar files:",
                        "please check the java console window and ensure that any missing",
                        "classes are included before contacting seldalio" };
        }
    }

    /**
     * Return the delay on start within a tool.
     */
    public int getDelay()
    {
        // Only the in-tool status delays the start, by 5; every other value, listed or not, gives
        // 0.
        switch (getModelStatus()){
            case STATUS_IN_TOOL:
                return 5;
            case STATUS_DEPLOY_TAMPER:
            case STATUS_LICENSED_APPLET:
            case STATUS_UNLICENSED:
            case STATUS_NOT_DEPLOYED:
            case STATUS_NO_HOST_MATCH:
            case STATUS_NO_MODEL_MATCH:
            case STATUS_UNINITIALISED:
            default:
                return 0;
        }
    }
}
