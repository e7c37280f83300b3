/*
 * Runs a console walkthrough of the DAO against the setup loaded by AppConfig. It empties the
 * tables, inserts two categories of five products each, and prints them with the JSON mappers. It
 * then raises the prices of one category, and finally tries to insert a category holding two
 * products with the same name. Each read goes through IDao, and each print picks the mapper that
 * matches how much of the category–product link was fetched.
 */
package spring.data.console;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import spring.data.config.AppConfig;
import spring.data.dao.DaoException;
import spring.data.dao.IDao;
import spring.data.entities.Categorie;
import spring.data.entities.Produit;

public class Main {

    public static void main(String[] args) throws JsonProcessingException {
        // Declared outside the try so the finally block can close whatever context was created,
        // and can skip closing when construction itself failed.
        AnnotationConfigApplicationContext context = null;
        try {
            context = new AnnotationConfigApplicationContext(AppConfig.class);
            ObjectMapper jsonMapperCategorieWithProduits = context.getBean("jsonMapperCategorieWithProduits", ObjectMapper.class);
            ObjectMapper jsonMapperProduitWithCategorie = context.getBean("jsonMapperProduitWithCategorie", ObjectMapper.class);
            ObjectMapper jsonMapperCategorieWithoutProduits = context.getBean("jsonMapperCategorieWithoutProduits", ObjectMapper.class);
            ObjectMapper jsonMapperProduitWithoutCategorie = context.getBean("jsonMapperProduitWithoutCategorie", ObjectMapper.class);
            IDao dao = context.getBean(IDao.class);
            log("Vidage de la base de données",1);
            dao.deleteAllCategories();
            log("Remplissage de la base",1);
            List<Categorie> categories = new ArrayList<>();
            for(int i=0;i<2;i++){
                Categorie categorie = new Categorie(String.format("categorie%d",i));
                for(int j=0;j<5;j++){
                    // Price is 100*(1+(i*10+j)/100), so categorie0 gets 100 to 104 and categorie1
                    // gets 110 to 114; for example, produit14 is worth 114.
                    categorie.addProduit(new Produit(String.format("produit%d%d",i,j),100*(1.+(i*10+j)/100.),String.format("desc%d%d",i,j)));

                }
                categories.add(categorie);
            }
            dao.addCategories(categories);
            log("Affichage de la base",1);
            log("Liste des catégories",2);
            affiche(dao.getAllCategories(),jsonMapperCategorieWithoutProduits);
            log("Liste des produits",2);
            affiche(dao.getAllProduits(),jsonMapperProduitWithoutCategorie);
            Categorie categorie = dao.getCategorieByNameWithProduits("categorie1");
            log("Catégorie 1 avec ses produits",2);
            affiche(categorie,jsonMapperCategorieWithProduits);
            Produit p=dao.getProduitByNameWithCategorie("produit14");
            log("Produit [produit14] avec sa catégorie",2);
            affiche(p,jsonMapperProduitWithCategorie);

            log("Mise à jour du prix des produits de [categorie1]",1);
            log("Produits de la catégorie [categorie1] avant la mise à jour",2);
            Categorie categorie1 = dao.getCategorieByNameWithProduits("categorie1");
            Set<Produit> produits = categorie1.getProduits();
            affiche(categorie1,jsonMapperCategorieWithProduits);
            for(Produit produit:produits){
                // Prices change only in memory here and updateProduits below saves them; for
                // example, 114 becomes about 125.4.
                produit.setPrix(1.1*produit.getPrix());
            }
            // The DAO takes a List, so the Set is copied into one.
            dao.updateProduits(Lists.newArrayList(produits));
            log("Produits de la catégorie [categorie1] après la mise à jour",2);
            affiche(dao.getCategorieByNameWithProduits("categorie1"),jsonMapperCategorieWithProduits);

            log("Vidage de la base de données",1);
            dao.deleteAllCategories();

            log("Liste des categories avant l'ajout",2);
            affiche(dao.getAllCategories(),jsonMapperCategorieWithoutProduits);
            log("Liste des produits avant l'ajout",2);
            affiche(dao.getAllProduits(),jsonMapperProduitWithoutCategorie);
            log("Ajout d'une catégorie [cat1] avec deux produits de même nom",1);
            categorie = new Categorie("cat1");
            categorie.addProduit(new Produit("x",1.,""));
            categorie.addProduit(new Produit("x",1.,""));
            // The failure is caught locally so the run still goes on to list what the tables hold
            // after the attempt.
            try{
               dao.addCategories(Lists.newArrayList(categorie));
            } catch(DaoException e){
                System.out.println(e);
            }
            log("Liste des categories après l'ajout",2);
            affiche(dao.getAllCategories(),jsonMapperCategorieWithoutProduits);
            log("Liste des produits après l'ajout",2);
            affiche(dao.getAllProduits(),jsonMapperProduitWithoutCategorie);



        } catch (DaoException e) {
            System.out.println(e);
        } finally {
            if (context != null) context.close();
        }
        System.out.println("Travail terminé");
    }

    /**
     * Prints one element as a single JSON line, shaped by the given mapper's filters.
     */
    private static <T> void affiche(T element, ObjectMapper jsonMapper) throws JsonProcessingException {
        System.out.println(jsonMapper.writeValueAsString(element));
    }

    /**
     * Java picks this overload over the generic single-element one for List arguments, so each
     * list entry is printed on its own line.
     */
    private static <T> void affiche(List<T> elements, ObjectMapper jsonMapper) throws JsonProcessingException {
        for(T element: elements) {
            affiche(element,jsonMapper);
        }
    }


    /**
     * Mode 1 prints a section heading and mode 2 a subheading; any other mode leaves toPrint null,
     * which println writes as the text null.
     */
    private static void log(String message, int mode){
        String toPrint = null;
        switch(mode){
            case 1: toPrint = String.format("%s --------------------------------",message); break;
            case 2: toPrint = String.format("-- %s",message); break;
            default: break;
        }
        System.out.println(toPrint);
    }
}
