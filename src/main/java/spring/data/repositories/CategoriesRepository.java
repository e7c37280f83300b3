/*
 * Persists and looks up Categorie entities by Long id or by nom, optionally loading their produits
 * in the same query.
 */
package spring.data.repositories;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;

import spring.data.entities.Categorie;

public interface CategoriesRepository extends CrudRepository<Categorie, Long> {
    
    /**
     * The left join fetch still returns a category that has no products.
     */
    @Query("select c from Categorie c left join fetch c.produits p where c.id=?1")
    Categorie getCategorieByIdWithProduits(Long id);
    
    @Query("select c from Categorie c left join fetch c.produits p where c.nom=?1")
    Categorie getCategorieByNameWithProduits(String nom);
    
    Categorie findByNom(String nom);
    
}
