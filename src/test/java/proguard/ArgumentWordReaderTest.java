/*
 * Runs ArgumentWordReader's main in a separate JVM, on a class path made of the locations of
 * ArgumentWordReader and WordReader. It passes three arguments, then checks what the program
 * prints to standard error and its exit status.
 */
package proguard;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/** The program, run as the README runs it, prints each word of its arguments and exits with -1. */
public class ArgumentWordReaderTest {

    @Test
    public void printsEachWordOfItsArguments() throws Exception {
        String classPath = location(ArgumentWordReader.class) + File.pathSeparator + location(WordReader.class);
        Process process = new ProcessBuilder(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", classPath,
                "proguard.ArgumentWordReader", "a", "b c", "x{*;}")).start();
        String printed = new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);

        assertEquals("[a]\n[b]\n[c]\n[x]\n[{]\n[*]\n[;]\n[}]\n", printed.replace("\r", ""));
        // An exit of -1 reads as 255 where the exit status keeps 8 bits.
        assertEquals(255, process.waitFor());
    }

    private static String location(Class<?> type) throws Exception {
        // Going through toURI turns escapes such as %20 in the location into real path characters.
        return new File(type.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }
}
