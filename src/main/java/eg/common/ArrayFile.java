/*
 * Stores a list of byte arrays as text, one line per array: each byte is written as two upper-case
 * hex digits, followed by a check byte equal to the negated sum of the data bytes, modulo 256.
 * readFromFile replaces the list's contents from a path string, a URL or an InputStream.
 * writeToFile writes the list to a path string or an OutputStream. Both return 0 on success, 1
 * when the file cannot be opened and -1 on any other failure. Streams passed in by the caller are
 * read or flushed but not closed, while readers and writers opened here from a path or URL are
 * closed.
 */
package eg.common;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;

public class ArrayFile extends ArrayList {


    public int readFromFile(Object pFileName) {
        BufferedReader readBuffFile = null;
        String datLine;
        byte[] dataBuff;

        // The list is emptied first, so a failed read leaves only the lines accepted before the
        // failure.
        clear();

        try {

            if (pFileName instanceof String)
                readBuffFile = new BufferedReader(new FileReader((String) pFileName));

            if (pFileName instanceof URL)
                readBuffFile = new BufferedReader(new InputStreamReader(((URL) pFileName).openStream()));

            if (pFileName instanceof InputStream)
                readBuffFile = new BufferedReader(new InputStreamReader((InputStream) pFileName));

            if (readBuffFile == null)
                return -1;

            while ((datLine = readBuffFile.readLine()) != null) {
                // The last hex pair is the check byte, so "0102FD" (6 characters) gives two data
                // bytes; lines shorter than 4 characters give len below 1 and are skipped.
                int len = datLine.length() / 2 - 1;

                if (len < 1) continue;

                dataBuff = new byte[len];

                try {
                    int crc = 0;
                    int i;
                    for (i = 0; i < len; i++) {
                        dataBuff[i] = (byte) Integer.parseInt(datLine.substring(i * 2, i * 2 + 2), 16);
                        // Bytes are signed, but only the low 8 bits are compared below: data 01 02
                        // leave crc at -3, whose low byte is 0xFD.
                        crc -= dataBuff[i];
                    }

                    int crc1 = (byte) Integer.parseInt(datLine.substring(len * 2, len * 2 + 2), 16);

                    // A single bad check byte aborts the whole read with -1.
                    if ((crc1 & 0x000000ff) != (crc & 0x000000ff)) {
                        if (!(pFileName instanceof InputStream)) readBuffFile.close();
                        return -1;
                    }

                } catch (NumberFormatException en) {
                    // A line with non-hex characters is dropped silently and reading goes on.
                    continue;
                } catch (Exception ee) {
                    return -1;
                }

                add(dataBuff);

            }

            if (!(pFileName instanceof InputStream)) readBuffFile.close();

        } catch (FileNotFoundException ef) {
            return 1;
        } catch (Exception e) {
            return -1;
        }

        return 0;
    }

    public int writeToFile(Object pFileName) {
        int i, j, crc;
        byte[] data;
        char[] dataBuff;
        char hexChar[] = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        BufferedWriter writeBuffFile = null;

        try {
            if (pFileName instanceof String)
                writeBuffFile = new BufferedWriter(new FileWriter((String) pFileName));

            if (pFileName instanceof OutputStream)
                writeBuffFile = new BufferedWriter(new OutputStreamWriter((OutputStream) pFileName));

            if (writeBuffFile == null)
                return -1;

            for (i = 0; i < size(); i++) {
                // Every element must be a byte[]; any other type ends up in the generic catch and
                // returns -1.
                data = (byte[]) get(i);
                dataBuff = new char[data.length * 2 + 2];
                crc = 0;

                for (j = 0; j < data.length; j++) {
                    // The shift sign-extends negative bytes, and the mask keeps only the high
                    // nibble, so 0xF0 still gives 'F'.
                    dataBuff[j * 2] = hexChar[(data[j] >> 4) & 0xf];
                    dataBuff[j * 2 + 1] = hexChar[data[j] & 0xf];

                    crc -= data[j];
                }

                // The check byte goes after the data pairs: crc -3 is written as "FD", matching
                // what readFromFile expects.
                dataBuff[j * 2] = hexChar[(crc >> 4) & 0xf];
                dataBuff[j * 2 + 1] = hexChar[crc & 0xf];

                writeBuffFile.write(dataBuff, 0, dataBuff.length);
                writeBuffFile.newLine();
            }

            // The flush is what pushes the data out when the caller keeps its stream open.
            writeBuffFile.flush();

            if (!(pFileName instanceof OutputStream)) writeBuffFile.close();

        } catch (FileNotFoundException ef) {
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        return 0;
    }


}
