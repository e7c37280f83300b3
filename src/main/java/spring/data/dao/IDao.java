/*
 * Declares the data-access operations the console relies on: bulk add, update, delete and list for
 * products and categories, plus single lookups by id or by name.
 */
package spring.data.dao;

import java.util.List;

import spring.data.entities.Categorie;
import spring.data.entities.Produit;

public interface IDao {

    List<Produit> addProduits(List<Produit> produits);

    void deleteAllProduits();

    List<Produit> updateProduits(List<Produit> produits);

    List<Produit> getAllProduits();

    List<Categorie> addCategories(List<Categorie> categories);

    void deleteAllCategories();

    List<Categorie> updateCategories(List<Categorie> categories);

    List<Categorie> getAllCategories();

    /**
     * In Dao, the With forms of these lookups call dedicated repository queries, while the Without
     * forms use plain findOne or findByNom.
     */
    Produit getProduitByIdWithoutCategorie(Long idProduit);

    Produit getProduitByIdWithCategorie(Long idProduit);

    Produit getProduitByNameWithCategorie(String nom);

    Produit getProduitByNameWithoutCategorie(String nom);

    Categorie getCategorieByIdWithoutProduits(Long idCategorie);

    Categorie getCategorieByIdWithProduits(Long idCategorie);

    Categorie getCategorieByNameWithProduits(String nom);

    Categorie getCategorieByNameWithoutProduits(String nom);


}
