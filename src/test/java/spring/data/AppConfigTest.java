/*
 * Runs the IDao from the AppConfig context against a live database. One context serves the whole
 * class, and the base is emptied before each test. The tests then check adds, updates, one-way
 * cascading deletes, lookups that load or skip the linked side, null on unknown keys, error codes
 * with rollback, and the four JSON mappers.
 */
package spring.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import spring.data.config.AppConfig;
import spring.data.dao.DaoException;
import spring.data.dao.IDao;
import spring.data.entities.Categorie;
import spring.data.entities.Produit;

/**
 * The IDao bean and the JSON mappers of the context that Main builds, against MariaDB.
 */
public class AppConfigTest {

    private static AnnotationConfigApplicationContext context;
    private static IDao dao;

    @BeforeClass
    public static void openContext() {
        context = new AnnotationConfigApplicationContext(AppConfig.class);
        dao = context.getBean(IDao.class);
    }

    @AfterClass
    public static void closeContext() {
        context.close();
    }

    @Before
    public void emptyBase() {
        // Products are removed only through the category cascade. Every test creates its products
        // inside a category, so this one call leaves both tables empty.
        dao.deleteAllCategories();
    }

    /**
     * Builds an unsaved category whose products, each priced 10, are linked both ways. Nothing is
     * persisted here.
     */
    private static Categorie categorie(String nom, String... produits) {
        Categorie categorie = new Categorie(nom);
        for (String produit : produits) {
            categorie.addProduit(new Produit(produit, 10, "desc"));
        }
        return categorie;
    }

    /**
     * Returns the element that addCategories gives back, since later lookups in the tests need its
     * id.
     */
    private static Categorie addCategorie(String nom, String... produits) {
        return dao.addCategories(Collections.singletonList(categorie(nom, produits))).get(0);
    }

    @Test
    public void addCategoriesStoresTheirProduits() {
        // Two categories with 2 and 1 products: one add call stores all 3 products through the
        // cascade.
        dao.addCategories(Arrays.asList(categorie("c1", "p1", "p2"), categorie("c2", "p3")));
        assertEquals(2, dao.getAllCategories().size());
        assertEquals(3, dao.getAllProduits().size());
    }

    @Test
    public void addProduitsToAnExistingCategorie() {
        Categorie categorie = addCategorie("c1");
        Produit produit = new Produit("p1", 5, "desc");
        // Only the owning side is set, and the category's own set is left unchanged. That is still
        // enough for the foreign key to be written.
        produit.setCategorie(categorie);
        dao.addProduits(Collections.singletonList(produit));
        assertEquals(categorie.getId(), dao.getProduitByNameWithCategorie("p1").getCategorie().getId());
    }

    @Test
    public void updatesSaveChangedEntities() {
        Categorie categorie = addCategorie("c1", "p1");
        categorie.setNom("c2");
        dao.updateCategories(Collections.singletonList(categorie));
        Produit produit = dao.getProduitByNameWithoutCategorie("p1");
        produit.setPrix(20);
        dao.updateProduits(Collections.singletonList(produit));
        assertEquals(20, dao.getProduitByIdWithoutCategorie(produit.getId()).getPrix(), 1e-9);
        assertEquals("c2", dao.getCategorieByIdWithoutProduits(categorie.getId()).getNom());
        // There is still one product, so updating the category and then the product changed rows
        // without inserting a new one.
        assertEquals(1, dao.getAllProduits().size());
    }

    @Test
    public void deletesCascadeFromCategoriesOnly() {
        addCategorie("c1", "p1", "p2");
        // Deleting products does not cascade back to their category, which survives with an empty
        // set.
        dao.deleteAllProduits();
        assertTrue(dao.getAllProduits().isEmpty());
        assertEquals(1, dao.getAllCategories().size());
        addCategorie("c2", "p3");
        dao.deleteAllCategories();
        assertTrue(dao.getAllCategories().isEmpty());
        assertTrue(dao.getAllProduits().isEmpty());
    }

    @Test
    public void lookupsLoadTheLinkedSideAndGiveNullWhenUnknown() {
        Categorie categorie = addCategorie("c1", "p1", "p2");
        Long idProduit = dao.getProduitByNameWithoutCategorie("p1").getId();
        assertEquals("c1", dao.getProduitByIdWithCategorie(idProduit).getCategorie().getNom());
        assertEquals("c1", dao.getProduitByNameWithCategorie("p1").getCategorie().getNom());
        assertEquals(2, dao.getCategorieByIdWithProduits(categorie.getId()).getProduits().size());
        assertEquals(2, dao.getCategorieByNameWithProduits("c1").getProduits().size());
        assertEquals("p1", dao.getProduitByIdWithoutCategorie(idProduit).getNom());
        assertEquals("c1", dao.getCategorieByIdWithoutProduits(categorie.getId()).getNom());
        assertEquals(categorie.getId(), dao.getCategorieByNameWithoutProduits("c1").getId());

        // No row has id -1 or the name none. Each lookup must therefore return null rather than
        // throw.
        assertNull(dao.getProduitByIdWithCategorie(-1L));
        assertNull(dao.getProduitByNameWithCategorie("none"));
        assertNull(dao.getCategorieByIdWithProduits(-1L));
        assertNull(dao.getCategorieByNameWithProduits("none"));
        assertNull(dao.getProduitByIdWithoutCategorie(-1L));
        assertNull(dao.getProduitByNameWithoutCategorie("none"));
        assertNull(dao.getCategorieByIdWithoutProduits(-1L));
        assertNull(dao.getCategorieByNameWithoutProduits("none"));
    }

    /**
     * The AssertionError from fail is not a DaoException, so it is not swallowed by the catch, and
     * the test fails when no exception is thrown.
     */
    private static void assertDaoCode(int code, Runnable call) {
        try {
            call.run();
            fail("DaoException " + code + " expected");
        } catch (DaoException e) {
            assertEquals(code, e.getCode());
        }
    }

    @Test
    public void failuresCarryTheMethodCodeAndRollBack() {
        // Two products named x break the unique name column, so the add fails with code 104. The
        // empty tables checked next show that the category was rolled back too.
        assertDaoCode(104, () -> addCategorie("c1", "x", "x"));
        assertTrue(dao.getAllCategories().isEmpty());
        assertTrue(dao.getAllProduits().isEmpty());

        // Category names carry no unique constraint, so both rows are stored. A by-name lookup
        // then matches two rows and fails with its own code instead of picking one.
        dao.addCategories(Arrays.asList(categorie("c1"), categorie("c1")));
        assertDaoCode(116, () -> dao.getCategorieByNameWithoutProduits("c1"));
        assertDaoCode(111, () -> dao.getCategorieByNameWithProduits("c1"));
    }

    /**
     * Writes the element with the named mapper bean, then parses the text back with a plain
     * ObjectMapper so that fields can be checked as a tree.
     */
    private static JsonNode json(String mapper, Object element) throws Exception {
        return new ObjectMapper().readTree(context.getBean(mapper, ObjectMapper.class).writeValueAsString(element));
    }

    @Test
    public void jsonMappersWriteOneSideOfTheLink() throws Exception {
        addCategorie("c1", "p1");
        JsonNode categorie = json("jsonMapperCategorieWithProduits", dao.getCategorieByNameWithProduits("c1"));
        assertEquals("p1", categorie.get("produits").get(0).get("nom").asText());
        // The nested product omits its back reference to the category, so each mapper writes only
        // one direction of the link and the output cannot loop.
        assertFalse(categorie.get("produits").get(0).has("categorie"));
        JsonNode produit = json("jsonMapperProduitWithCategorie", dao.getProduitByNameWithCategorie("p1"));
        assertEquals("c1", produit.get("categorie").get("nom").asText());
        assertFalse(produit.get("categorie").has("produits"));
        assertFalse(json("jsonMapperCategorieWithoutProduits", dao.getAllCategories().get(0)).has("produits"));
        assertFalse(json("jsonMapperProduitWithoutCategorie", dao.getAllProduits().get(0)).has("categorie"));
    }
}
