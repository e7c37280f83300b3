/*
 * Persists and looks up Produit entities by Long id or by nom, optionally loading their categorie
 * in the same query.
 */
package spring.data.repositories;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;

import spring.data.entities.Produit;

public interface ProduitsRepository extends CrudRepository<Produit, Long> {
    
    @Query("select p from Produit p left join fetch p.categorie c where p.id=?1")
    Produit getProduitByIdWithCategorie(Long id);
    
    @Query("select p from Produit p left join fetch p.categorie c where p.nom=?1")
    Produit getProduitByNameWithCategorie(String nom);
    
    /**
     * Spring Data builds this query from the method name, with no join fetch of categorie.
     */
    Produit findByNom(String nom);
    
}
