package fr.brivevio.dorreria.services;

import fr.brivevio.dorreria.dao.entities.AllergeneSupplement;
import fr.brivevio.dorreria.dao.entities.SupplementItemInfo;
import fr.brivevio.dorreria.dao.impl.AllergeneSupplementDao;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Lazily created singleton around AllergeneSupplementDao; getInstance is not synchronized.
 */
public class AllergeneSupplementServices {
    
    private static AllergeneSupplementServices m_instance;
    
    public static AllergeneSupplementServices getInstance() {
        if (m_instance == null) {
            m_instance = new AllergeneSupplementServices();
        }
        return m_instance;
    }
    
    private final AllergeneSupplementDao allergeneSupplementDao = new AllergeneSupplementDao();
    
    public List<AllergeneSupplement> getAllAllergenes() {
        return allergeneSupplementDao.getAllAllergeneSupplements();
    }
    
    public List<AllergeneSupplement> getAllergenesForSupplement(int supplementId) {
        return allergeneSupplementDao.getAllergeneSupplementsForSupplement(supplementId);
    }
    
    public void addAllergene(int supplementId, String allergeneName) {
        allergeneSupplementDao.addAllergeneSupplement(supplementId, allergeneName);
    }
    
    public void addAllergene(AllergeneSupplement allergene) {
        allergeneSupplementDao.addAllergeneSupplement(allergene);
    }
    
    public void deleteAllergenesForSupplement(int supplementId) {
        allergeneSupplementDao.deleteAllAllergeneSupplementsForSupplement(supplementId);
    }
    
    public void deleteAllergenes() {
        allergeneSupplementDao.deleteAllAllergeneSupplements();
    }
    
    public void deleteAllergene(int supplementId, String allergeneName) {
        allergeneSupplementDao.deleteAllergeneSupplement(supplementId, allergeneName);
    }
    
    public void deleteAllergene (AllergeneSupplement allergene) {
        allergeneSupplementDao.deleteAllergeneSupplement(allergene);
    }

    public void updateAllergene(int supplementId, AllergeneSupplement allergene) {
        allergeneSupplementDao.updateAllergeneSupplement(allergene, supplementId);
    }

    public AllergeneSupplement getAllergene(int supplementId, String name) {
        return allergeneSupplementDao.getAllergeneSupplement(supplementId, name);
    }

    public void saveAllergene(AllergeneSupplement allergene) {
        allergeneSupplementDao.saveAllergeneSupplement(allergene);
    }

    public List<AllergeneSupplement> getAllergenesBySupplement(SupplementItemInfo supplement) {
        return allergeneSupplementDao.getAllergenesBySupplement(supplement);
    }

    /**
     * Makes the stored allergens of a supplement match the incoming list by name: missing ones are
     * deleted, known ones updated, new ones added.
     */
    public void setAllergeneSupplements(List<AllergeneSupplement> incomingAllergenes, int supplementId)  {
        // Step 1: Handle null or empty incoming list
        if (incomingAllergenes == null || incomingAllergenes.isEmpty()) {
            // If no incoming allergens, delete all existing ones for the supplement
            allergeneSupplementDao.deleteAllAllergeneSupplementsForSupplement(supplementId);
            return;
        }

        // Step 2: Create a set of incoming allergen names for fast lookup
        Set<String> incomingNames = incomingAllergenes.stream()
            .map(AllergeneSupplement::getName)
            .collect(Collectors.toSet());
        
        // Step 3: Get all existing allergens for the supplement from the DB
        List<AllergeneSupplement> dbAllergenes = allergeneSupplementDao.getAllergeneSupplementsForSupplement(supplementId);

        // Step 4: Delete allergens from the DB that are NOT in the incoming list
        for (AllergeneSupplement dbAllergene : dbAllergenes) {
            // Matching is by exact name, so a name differing only in case or accents counts as a
            // different allergen and is deleted then re-added.
            if (!incomingNames.contains(dbAllergene.getName())) {
                // If an existing allergen is not in the incoming list, delete it
                allergeneSupplementDao.deleteAllergeneSupplement(supplementId, dbAllergene.getName());
            }
        }
        
        // Step 5: Add or update allergens from the incoming list
        for (AllergeneSupplement allergene : incomingAllergenes) {
            // Check if this specific allergen already exists for this supplement
            AllergeneSupplement existing = allergeneSupplementDao.getAllergeneSupplement(supplementId, allergene.getName());
            
            // Duplicate names in the incoming list hit this branch after the first is added, so
            // they update instead of adding twice.
            if (existing != null) {
                // If it exists, update it
                existing.setName(allergene.getName());
                allergeneSupplementDao.updateAllergeneSupplement(existing, supplementId);
            } else {
                // If it does NOT exist, add a new entry
                allergeneSupplementDao.addAllergeneSupplementItemInfo(supplementId, allergene);
            }
        }
    }
}
