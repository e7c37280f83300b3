/*
 * Builds the Jackson mappers the console uses to print entities as JSON, and pulls in the
 * data-access setup from DaoConfig. Each filtered mapper registers property filters under the ids
 * jsonFilterCategorie and jsonFilterProduit. A class bound to one of those ids has the listed
 * properties dropped, so each mapper decides which side of the categorie–produits link appears in
 * the output.
 */
package spring.data.config;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;

@Import(DaoConfig.class)
public class AppConfig {

    /**
     * Plain mapper with no filter provider registered.
     */
    @Bean(name = "jsonMapper")
    public ObjectMapper jsonMapper() {
        return new ObjectMapper();
    }

    @Bean(name = "jsonMapperCategorieWithProduits")
    public ObjectMapper jsonMapperCategorieWithProduits() {
        ObjectMapper objectMapper =  new ObjectMapper();
        // A category is written whole, but each nested product omits its categorie property, so
        // the output does not loop back from product to category.
        objectMapper.setFilterProvider(new SimpleFilterProvider()
                .addFilter("jsonFilterCategorie", SimpleBeanPropertyFilter.serializeAllExcept())
                .addFilter("jsonFilterProduit", SimpleBeanPropertyFilter.serializeAllExcept("categorie")));
        return objectMapper;
    }

    @Bean(name = "jsonMapperProduitWithCategorie")
    public ObjectMapper jsonMapperProduitWithCategorie() {
        ObjectMapper objectMapper =  new ObjectMapper();
        // The mirror case: the product is written whole and its category omits produits.
        objectMapper.setFilterProvider(new SimpleFilterProvider()
                .addFilter("jsonFilterProduit", SimpleBeanPropertyFilter.serializeAllExcept())
                .addFilter("jsonFilterCategorie", SimpleBeanPropertyFilter.serializeAllExcept("produits")));
        return objectMapper;
    }

    @Bean(name = "jsonMapperCategorieWithoutProduits")
    public ObjectMapper jsonMapperCategorieWithoutProduits() {
        ObjectMapper objectMapper =  new ObjectMapper();
        // Only the category filter is registered here; with produits excluded, no product is
        // reached that would need the product filter.
        objectMapper.setFilterProvider(new SimpleFilterProvider()
                .addFilter("jsonFilterCategorie", SimpleBeanPropertyFilter.serializeAllExcept("produits")));
        return objectMapper;
    }

    @Bean(name = "jsonMapperProduitWithoutCategorie")
    public ObjectMapper jsonMapperProduitWithoutCategorie() {

        ObjectMapper objectMapper =  new ObjectMapper();
        objectMapper.setFilterProvider(new SimpleFilterProvider()
                .addFilter("jsonFilterProduit", SimpleBeanPropertyFilter.serializeAllExcept("categorie")));
        return objectMapper;
    }
}
