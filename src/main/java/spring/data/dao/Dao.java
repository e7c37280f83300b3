/*
 * Implements IDao by handing each operation to ProduitsRepository or CategoriesRepository. Each
 * method wraps its single repository call. Any exception comes back as a DaoException with the
 * original as cause and a code unique to that method, from 101 to 116. Results that the repository
 * returns as an Iterable are copied into an ArrayList to match the List return types.
 */
package spring.data.dao;

import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import spring.data.entities.Categorie;
import spring.data.entities.Produit;
import spring.data.repositories.CategoriesRepository;
import spring.data.repositories.ProduitsRepository;

@Component
public class Dao implements IDao {

    /**
     * Both repositories are field-injected by Spring, so a Dao created with new instead of taken
     * from the context has both fields null.
     */
    @Autowired
    private ProduitsRepository produitsRepository;
    @Autowired
    private CategoriesRepository categoriesRepository;

    @Override
    public List<Produit> addProduits(List<Produit> produits) {
        try{
            // Same save call as updateProduits; whether each row is inserted or updated is left to
            // the repository.
            return Lists.newArrayList(produitsRepository.save(produits));
        } catch (Exception e){
            throw new DaoException(101, e);
        }
    }

    @Override
    public void deleteAllProduits() {
        try{
            produitsRepository.deleteAll();
        } catch (Exception e){
            throw new DaoException(102, e);
        }
    }

    @Override
    public List<Produit> updateProduits(List<Produit> produits) {
        try{
            // Identical to addProduits apart from error code 103, so the code tells a caller which
            // of the two failed.
            return Lists.newArrayList(produitsRepository.save(produits));
        } catch (Exception e){
            throw new DaoException(103, e);
        }
    }

    @Override
    public List<Categorie> addCategories(List<Categorie> categories) {
        try{
            return Lists.newArrayList(categoriesRepository.save(categories));
        } catch (Exception e){
            throw new DaoException(104, e);
        }
    }

    @Override
    public void deleteAllCategories() {
        try{
            categoriesRepository.deleteAll();
        } catch (Exception e){
            throw new DaoException(105, e);
        }
    }

    @Override
    public List<Categorie> updateCategories(List<Categorie> categories) {
        try{
            return Lists.newArrayList(categoriesRepository.save(categories));
        } catch (Exception e){
            throw new DaoException(106, e);
        }
    }

    @Override
    public List<Categorie> getAllCategories() {
        try{
            // findAll yields an Iterable; copying it into a list gives callers indexing and
            // repeated iteration.
            return Lists.newArrayList(categoriesRepository.findAll());
        } catch (Exception e){
            throw new DaoException(107, e);
        }
    }

    @Override
    public List<Produit> getAllProduits() {
        try{
            return Lists.newArrayList(produitsRepository.findAll());
        } catch (Exception e){
            throw new DaoException(108, e);
        }
    }

    @Override
    public Produit getProduitByIdWithCategorie(Long idProduit) {
        try{
            return produitsRepository.getProduitByIdWithCategorie(idProduit);
        } catch (Exception e){
            throw new DaoException(109, e);
        }
    }

    @Override
    public Categorie getCategorieByIdWithProduits(Long idCategorie) {
        try{
            return categoriesRepository.getCategorieByIdWithProduits(idCategorie);
        } catch (Exception e){
            throw new DaoException(110, e);
        }
    }

    @Override
    public Categorie getCategorieByNameWithProduits(String nom) {
        try{
            return categoriesRepository.getCategorieByNameWithProduits(nom);
        } catch (Exception e){
            throw new DaoException(111, e);
        }
    }

    @Override
    public Produit getProduitByNameWithCategorie(String nom) {
        try{
         return produitsRepository.getProduitByNameWithCategorie(nom);
        } catch (Exception e){
            throw new DaoException(112, e);
        }
    }

    @Override
    public Produit getProduitByIdWithoutCategorie(Long idProduit) {
        try{
            // findOne is the CrudRepository lookup by id and returns null when no row matches, so
            // callers get null rather than an exception.
            return produitsRepository.findOne(idProduit);
        } catch (Exception e){
            throw new DaoException(113, e);
        }
    }

    @Override
    public Categorie getCategorieByIdWithoutProduits(Long idCategorie) {
        try{
            return categoriesRepository.findOne(idCategorie);
        } catch (Exception e){
            throw new DaoException(114, e);
        }
    }

    @Override
    public Produit getProduitByNameWithoutCategorie(String nom) {
        try{
            // findByNom is a derived query on the nom property and returns null when no product
            // has that name. If the name matches several products, the repository's error is
            // wrapped as code 115.
            return produitsRepository.findByNom(nom);
        } catch (Exception e){
            throw new DaoException(115, e);
        }
    }

    @Override
    public Categorie getCategorieByNameWithoutProduits(String nom) {
        try{
            return categoriesRepository.findByNom(nom);
        } catch (Exception e){
            throw new DaoException(116, e);
        }
    }
}
