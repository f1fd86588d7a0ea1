/*
 * Decides at startup whether the program is activated, and whether the PRO or the free tier
 * applies, then sets the window title and opens the matching dialog. doHandling tries the online
 * route first: it reads a Base64-encoded serial from the check file, checks its form and posts it
 * to a server. Only when that route throws does it fall back to comparing the valid file with a
 * token derived locally from the user name. Every successful route sets the shared static
 * proActive flag. doActivation posts a serial and e-mail, writes both files on success and updates
 * the title. Inconsistent files are deleted and the process ends.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public final class RegistrationHandler {
    /**
     * Set by each successful check or activation: true for PRO, false for free. It keeps its
     * default of false until one of them succeeds.
     */
    public static boolean proActive;

    /**
     * isValidSerial requires exactly this length and requires that Integer.parseInt accepts the
     * text, so a signed value such as "-1234567" also passes.
     */
    public static final int serialSize = 8;
    
    /**
     * Matched exactly against the first line of the server reply, in doOnlineCheck (check texts)
     * and in doActivation (activation texts). Any other reply counts as a rejection.
     */
    private static final String freeResponseCheck = "Check geslaagd! FREE";
    private static final String freeReponseActivation = "Validatie geslaagd! FREE";

    private static final String proResponseCheck = "Check geslaagd! PRO";
    private static final String proReponseActivation = "Validatie geslaagd! PRO";

    /**
     * Both names include the user token, so each OS account gets its own pair of files. They are
     * relative paths and therefore resolve against the working directory.
     */
    private static final String validFileName = "v" + zUtil.ensureGoodFilename(getUserNameScrambled()) + ".kbr";
    private static final String checkFileName = "c" + zUtil.ensureGoodFilename(getUserNameScrambled()) + ".kbr";
    /**
     * Expected content of the valid file for each tier. The user token is wrapped in tier-specific
     * text, turned into digit groups by shift, reduced to Base64-alphabet bytes and then
     * Base64-encoded. These are static initialisers, so the user name is read once, when the class
     * loads.
     */
    private static final String freeLocalVerified = Base64.encodeBytes(filterInvalidBytes(shift("F1412F" + getUserNameScrambled() + "//VaLiD++FREE").getBytes()));
    private static final String proLocalVerified = Base64.encodeBytes(filterInvalidBytes(shift("P1412P" + getUserNameScrambled() + "//VaLiD++PRO").getBytes()));

    private final JFrame main;

    public RegistrationHandler(JFrame main) {
        this.main = main;
    }

    /**
     * An exception from the online route, such as a missing check file or a network error, falls
     * back to the local file. If that also throws, success stays false and the activation dialog
     * opens.
     */
    public void doHandling() {
        boolean success;

        try {
            success = checkOnlineIfValid();
        } catch (Exception e) {
            try {
                success = checkLocallyIfValid();
            } catch (Exception e1) {
                success = false;
            }
        }

        setAppropriateProgramTitel(success);
        openAppropriateDialog(success);
    }

    /**
     * Three titles: PRO or free when success is true (chosen by proActive), and a prompt to
     * activate when it is false.
     */
    private void setAppropriateProgramTitel(boolean success) {
        if (success) {
            if (proActive) {
                main.setTitle("UurBeheer 2.0 © Stiptwerk 2011 - PRO versie");
            } else {
                main.setTitle("UurBeheer 2.0 © Stiptwerk 2011 - Gratis versie");
            }
        } else {
            main.setTitle("UurBeheer 2.0 © Stiptwerk 2011 - Activeer gratis online op www.stiptwerk.example/uurbeheer");
        }
    }

    /**
     * On success the account creation dialog opens when zUtil.getAccounts() is empty, otherwise
     * the selection dialog. On failure the activation dialog receives this handler, and an
     * information box appears first. The frame is made visible before either of them.
     */
    private void openAppropriateDialog(boolean success) {
        boolean bool;
        JDialog dialog;

        if (success) {
            if (zUtil.getAccounts().isEmpty()) {
                dialog = new accountCreationDialog(main);
            } else {
                dialog = new accountSelectionDialog(main);
            }
            bool = false;
        } else {
            dialog = new activationDialog(this, main);
            bool = true;
        }

        main.setVisible(true);

        if(bool)
        {
            JLabel bericht = new JLabel("<html><center>Uw versie van UurBeheer is nog niet geactiveerd! " +
                "Volg de stappen in het volgende scherm.</center>" +
                "<br/><center><b>Registratie gaat via de website van Stiptwerk en " +
                "is <u>geheel gratis</u>!</b></center></html>");
            JOptionPane.showMessageDialog(main, bericht, "Eerste gebruik", JOptionPane.INFORMATION_MESSAGE);
        }
        zUtil.showThisDialogCenteredIn(dialog, main);
    }

    /**
     * If the check file can't be read but the valid file exists, the files count as tampered and
     * the program quits. If neither file is usable, the read exception propagates so doHandling
     * falls back to the local check. A malformed serial, or a rejection by the server, deletes
     * both files and exits.
     */
    private boolean checkOnlineIfValid() throws Exception {
        BufferedReader bf;
        String serial = "";

        try {
            bf = new BufferedReader(new FileReader(checkFileName));
            serial = new String(Base64.decode(bf.readLine()));
            bf.close();
        } catch (Exception e) {
            if (new File(RegistrationHandler.validFileName).exists()) {
                showThisErrorAndQuitOnConfirm("<html><center>Poging tot fraude met het bestandssysteem gedetecteerd!" +
                        " (1)Stiptwerk is op de hoogte gesteld.</center><br/>" +
                        "<center><b>Neem contact op met info@stiptwerk.example voor ondersteuning</b></center></html>");
            } else {
                throw e;
            }
        }

        if (isValidSerial(serial)) {
            if (doOnlineCheck(serial)) {
                return true;
            } else {
                showThisErrorAndQuitOnConfirm("<html><center>Stiptwerk heeft uw serial gebanned, of er is iets goed mis met onze server!</center>" +
                        "<br/><center><b>Neem contact op met info@stiptwerk.example voor ondersteuning</b></center></html>");
                return false;
            }
        } else {
            showThisErrorAndQuitOnConfirm("<html><center>Poging tot fraude met het bestandssysteem gedetecteerd!" +
                    " (2) Stiptwerk is op de hoogte gesteld.</center><br/>" +
                    "<center><b>Neem contact op met info@stiptwerk.example voor ondersteuning</b></center></html>");
            return false;
        }
    }

    /**
     * Examples: "12345678" gives true, "1234567" fails on length, "1234567a" makes parseInt throw
     * and gives false, and null also throws NumberFormatException and gives false.
     */
    private static boolean isValidSerial(String serial) {
        try {
            Integer.parseInt(serial);
            if (serial.length() == serialSize) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * The first reply line decides. On a free or PRO match the valid file is overwritten (append
     * false) with that tier's token and proActive is set. A null line or any other text returns
     * false. Exceptions are rethrown unchanged so doHandling can fall back to the local file.
     */
    private static boolean doOnlineCheck(String serial) throws Exception {
        PostToTofSoft post;
        String user;
        BufferedReader bf;

        try {
            post = new PostToTofSoft(serial);
            bf = post.getResultFromPost();
            user = bf.readLine();
            bf.close();

            if (user != null && user.equals(freeResponseCheck)) {
                File file = new File(validFileName);
                file.createNewFile();
                file.setWritable(true);
                file.setReadable(true);
                BufferedWriter bw = new BufferedWriter(new FileWriter(validFileName, false));
                bw.write(freeLocalVerified);
                bw.close();
                proActive = false;
                return true;
            } else if (user != null && user.equals(proResponseCheck)) {
                File file = new File(validFileName);
                file.createNewFile();
                file.setWritable(true);
                file.setReadable(true);
                BufferedWriter bw = new BufferedWriter(new FileWriter(validFileName, false));
                bw.write(proLocalVerified);
                bw.close();
                proActive = true;
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Both files are deleted before the message is shown, so the next start goes down the
     * activation path. The YES/NO answer is ignored, because the process exits either way.
     */
    private void showThisErrorAndQuitOnConfirm(String error) {
        new File(validFileName).delete();
        new File(checkFileName).delete();
        JLabel text = new JLabel(error);
        JOptionPane.showConfirmDialog(main, text, "Fout", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
        System.exit(0);
    }

    /**
     * A missing valid file throws to the caller. An empty file gives a null line, and valid.equals
     * then throws a NullPointerException, which doHandling also treats as failure. Any content
     * that matches neither token deletes both files and exits.
     */
    private boolean checkLocallyIfValid() throws Exception {
        BufferedReader bf;
        String valid;

        bf = new BufferedReader(new FileReader(validFileName));
        valid = bf.readLine();
        bf.close();

        if (valid.equals(freeLocalVerified)) {
            proActive = false;
            return true;
        } else if (valid.equals(proLocalVerified)) {
            proActive = true;
            return true;
        } else {
            showThisErrorAndQuitOnConfirm("<html><center>Poging tot fraude met het bestandssysteem gedetecteerd!" +
                    " (3) Stiptwerk is op de hoogte gesteld.</center><br/>" +
                    "<center><b>Neem contact op met info@stiptwerk.example voor ondersteuning</b></center></html>");
            return false;
        }
    }

    // Builds a user-specific token from the numeric values of at most the first nine characters of the user name.
    private static String getUserNameScrambled() {
        String valid = System.getProperty("user.name");
        if (valid == null || valid.isEmpty()) {
            valid = "0v1o2i3dZ";
        }
        char[] char1 = valid.toCharArray();

        String back = "";
        char togo = (char) 0;
        int count = -1;

        if (valid.length() < 9) {
            count = valid.length();
        } else {
            count = 9;
        }

        for (int i = 0; i < count; i++) {
            try {
                // char plus char promotes to int, so decimal numbers are appended and the offset
                // rises by 2 per character. Example: "ab" gives 97+0 = "97", then 98+2 = "100", so
                // the result is "97100".
                back += (togo + char1[i]);
                togo += 2;
            } catch (Exception e) {
            }
        }

        return back;

    }

    // Replaces every character by its numeric value plus one, wrapped in fixed text.
    private static String shift(String todo) {
        String bstring = "leuk";
        for (int i = 0; i < todo.length(); i++) {
            try {
                // char plus int is an int, so a decimal number is appended. Example: "A" (65)
                // produces "leuk66geprobeerd".
                bstring += (todo.charAt(i) + 1);
            } catch (Exception e) {
            }
        }
        return bstring.concat("geprobeerd");
    }

    // Keeps only bytes from the Base64 alphabet; the remainder of the array stays zero.
    private static byte[] filterInvalidBytes(byte[] todo) {
        // The output keeps the input's length and matching bytes are packed to the front. Five
        // input bytes with two non-matching ones leave the last two output bytes at zero, and
        // those zeros are still encoded.
        byte[] out = new byte[todo.length];
        int count = 0;
        for (byte verup : todo) {
            for (byte aga : Base64._STANDARD_ALPHABET) {
                if (verup == aga) {
                    out[count] = verup;
                    count++;
                    break;
                }
            }
        }
        return out;
    }

    /**
     * A null reply line makes user.equals throw a NullPointerException to the caller. Any
     * unmatched reply returns false and writes no file. On a match, the Base64-encoded serial is
     * stored in the check file, so later starts take the online route.
     */
    public boolean doActivation(String serial, String email) throws Exception {
        PostToTofSoft post;
        BufferedReader bf;
        String user;

        post = new PostToTofSoft(serial, email);
        bf = post.getResultFromPost();
        user = bf.readLine();
        bf.close();

        if (user.equals(freeReponseActivation)) {
            File file = new File(validFileName);
            file.createNewFile();
            file.setWritable(true);
            file.setReadable(true);
            BufferedWriter bw = new BufferedWriter(new FileWriter(validFileName, false));
            bw.write(freeLocalVerified);
            bw.close();
            proActive = false;
        } else if (user.equals(proReponseActivation)) {
            File file = new File(validFileName);
            file.createNewFile();
            file.setWritable(true);
            file.setReadable(true);
            BufferedWriter bw = new BufferedWriter(new FileWriter(validFileName, false));
            bw.write(proLocalVerified);
            bw.close();
            proActive = true;
        } else {
            return false;
        }

        // The title is updated before the check file is written, so if that write throws, the
        // title and the valid file already show activation.
        setAppropriateProgramTitel(true);

        File file = new File(checkFileName);
        file.createNewFile();
        file.setWritable(true);
        file.setReadable(true);
        BufferedWriter bw = new BufferedWriter(new FileWriter(checkFileName, false));
        bw.write(Base64.encodeBytes(serial.getBytes()));
        bw.close();
        return true;

    }
}
