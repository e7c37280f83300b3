/*
 * Maps a category row with a generated key and a name. Its products are held on the inverse side
 * of the link, so the foreign key is written only from each product's own category reference.
 */
package spring.data.entities;

import com.fasterxml.jackson.annotation.JsonFilter;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;

/**
 * Category of products; adding or deleting a category cascades to its products.
 */
@Entity
@JsonFilter("jsonFilterCategorie")
public class Categorie {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String nom;
    /**
     * Because of mappedBy, this set never writes the link itself: a product is stored under this
     * category only when its categorie field points here.
     */
    @OneToMany(mappedBy = "categorie", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    private Set<Produit> produits = new HashSet<>();

    public Categorie() {
    }

    public Categorie(String nom) {
        this.nom = nom;
    }

    /**
     * Links both sides: the product gets this category and joins the set.
     */
    public void addProduit(Produit produit) {
        // This must be set as well as adding to the set, or the cascaded product would be saved
        // with no category.
        produit.setCategorie(this);
        produits.add(produit);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public Set<Produit> getProduits() {
        return produits;
    }

    public void setProduits(Set<Produit> produits) {
        this.produits = produits;
    }
}
