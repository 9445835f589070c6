package com.cynovik.ai.koreassistant.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The cities with their buildings, for the room finder's building picker: each city names its
 * buildings by id, and buildingMapObject holds the buildings by id.
 */
public class BuildingAndCitiesResponse implements Cloneable {
    private ArrayList<City> cities;
    private Map<String, Building> buildingMapObject;

    @Override
    public BuildingAndCitiesResponse clone() throws CloneNotSupportedException {
        return (BuildingAndCitiesResponse) super.clone();
    }

    /** The picker's groups: the cities. */
    public ArrayList<Object> getCities() {
        return cities == null ? null : new ArrayList<>(cities);
    }

    /** What the picker's search looks through: every city and every building. */
    public ArrayList<Object> getAllCitiesForSearch() {
        ArrayList<Object> all = new ArrayList<>();
        if (cities != null)
            all.addAll(cities);
        if (buildingMapObject != null)
            all.addAll(buildingMapObject.values());
        return all;
    }

    public Map<String, Building> getBuildingMapObject() {
        return buildingMapObject;
    }

    public static class City {
        private String name;
        private List<String> buildings;

        public String getName() {
            return name;
        }

        public List<String> getBuildings() {
            return buildings;
        }
    }

    public static class Building {
        private String id;
        private String name;
        private Address address;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Address getAddress() {
            return address;
        }
    }

    public static class Address {
        private String city;

        public String getCity() {
            return city;
        }
    }
}
