/*
 * Maps a product row with a generated key, a unique name, a price, a description and a lazily
 * loaded category. The category field is the owning side of the link to Categorie and writes its
 * foreign key.
 */
package spring.data.entities;

import com.fasterxml.jackson.annotation.JsonFilter;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * Product of a category; its name is unique in the table.
 */
@Entity
@JsonFilter("jsonFilterProduit")
public class Produit {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    /**
     * DaoConfig turns on DDL generation, so this becomes a unique constraint in the table, and
     * saving a second product with an existing name fails in the database.
     */
    @Column(unique = true)
    private String nom;
    private double prix;
    private String description;
    /**
     * Loading a product does not query its category. Reading the category's fields later needs an
     * open persistence context or a query that fetched it.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    private Categorie categorie;

    public Produit() {
    }

    /**
     * Leaves the category null. Categorie.addProduit or setCategorie must link it before saving,
     * or the product is stored with no category.
     */
    public Produit(String nom, double prix, String description) {
        this.nom = nom;
        this.prix = prix;
        this.description = description;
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

    public double getPrix() {
        return prix;
    }

    public void setPrix(double prix) {
        this.prix = prix;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Categorie getCategorie() {
        return categorie;
    }

    public void setCategorie(Categorie categorie) {
        this.categorie = categorie;
    }
}
