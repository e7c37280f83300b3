/*
 * Runs Main with standard output captured as UTF-8 and checks the printed scenario. It covers the
 * size of the first two listings, produit14's price before and after the update, and a code-104
 * DaoException followed by three closing lines.
 */
package spring.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import spring.data.console.Main;

public class MainTest {

    @Test
    public void scenarioPrintsTheBaseTheUpdateAndTheFailedAdd() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The original stream is restored in finally, so output goes back to normal even when main
        // throws.
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            Main.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String printed = buffer.toString("UTF-8");
        List<String> lines = Arrays.asList(printed.split("\\R"));
        int categories = lines.indexOf("-- Liste des catégories");
        int produits = lines.indexOf("-- Liste des produits");
        // The gaps between headers count the listed lines: 2 categories, then 10 products before
        // the next header.
        assertEquals(2, produits - categories - 1);
        assertEquals(10, lines.indexOf("-- Catégorie 1 avec ses produits") - produits - 1);

        Matcher prix = Pattern.compile("\"nom\":\"produit14\",\"prix\":([0-9.]+)").matcher(printed);
        assertTrue(prix.find());
        assertEquals(114, Double.parseDouble(prix.group(1)), 1e-6);
        int after = printed.indexOf("après la mise à jour");
        // find(after) restarts the search at the update header, so this match comes from the
        // updated listing, not from the first one.
        assertTrue(prix.find(after));
        assertEquals(125.4, Double.parseDouble(prix.group(1)), 1e-6);

        int error = lines.indexOf("-- Liste des categories après l'ajout") - 1;
        // The error is printed just above the first after-add header, and nothing is printed under
        // either after-add header.
        assertTrue(lines.get(error).startsWith("DaoException [code=104"));
        assertEquals(Arrays.asList("-- Liste des categories après l'ajout", "-- Liste des produits après l'ajout",
                "Travail terminé"), lines.subList(error + 1, lines.size()));
    }
}
