package spring.data.config;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Spring configuration for the DAO layer: MariaDB data source, JPA on Hibernate, the repositories
 * and the Dao bean. Like AppConfig it is not a @Configuration class, so beans are handed to the
 * @Bean methods as parameters; the repositories run each call in a transaction of their own.
 */
@EnableJpaRepositories(basePackages = "spring.data.repositories")
@ComponentScan(basePackages = "spring.data.dao")
public class DaoConfig {

    /**
     * DriverManagerDataSource opens a new connection on every request and pools nothing.
     */
    @Bean
    public DataSource dataSource() {
        DriverManagerDataSource dataSource = new DriverManagerDataSource();
        dataSource.setDriverClassName("org.mariadb.jdbc.Driver");
        // createDatabaseIfNotExist lets the first connection create the spring_data schema, so the
        // tests run against a server without that database.
        dataSource.setUrl("jdbc:mariadb://localhost:3306/spring_data?createDatabaseIfNotExist=true");
        dataSource.setUsername("root");
        dataSource.setPassword("");
        return dataSource;
    }

    /**
     * The tables come from the entity mappings (generateDdl).
     */
    @Bean
    public LocalContainerEntityManagerFactoryBean entityManagerFactory(DataSource dataSource) {
        HibernateJpaVendorAdapter jpaVendorAdapter = new HibernateJpaVendorAdapter();
        // Hibernate updates the schema at startup, so a removed field leaves its old column in
        // place.
        jpaVendorAdapter.setGenerateDdl(true);
        LocalContainerEntityManagerFactoryBean factory = new LocalContainerEntityManagerFactoryBean();
        factory.setJpaVendorAdapter(jpaVendorAdapter);
        // Only classes under spring.data.entities are mapped; an entity elsewhere gets no table.
        factory.setPackagesToScan("spring.data.entities");
        factory.setDataSource(dataSource);
        return factory;
    }

    /**
     * Named "transactionManager", the name Spring Data's repositories look up.
     */
    @Bean
    public PlatformTransactionManager transactionManager(EntityManagerFactory entityManagerFactory) {
        return new JpaTransactionManager(entityManagerFactory);
    }
}
