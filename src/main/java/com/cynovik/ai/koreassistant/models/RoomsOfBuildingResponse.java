/*
 * Holds the rooms the room finder lists, with the building they belong to and the highest floor
 * and capacity for its filters. The clone copies only the list, so a copy and its original share
 * the same Room and Building objects. A change to a room's selection in one therefore shows in the
 * other.
 */
package com.cynovik.ai.koreassistant.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Rooms the room finder shows: a building's rooms, or the user's recent rooms (with no building),
 * with the highest floor and capacity among them for the floor and capacity filters.
 */
public class RoomsOfBuildingResponse implements Cloneable {
    private ArrayList<Room> rooms;
    private Building building;
    private int maxFloorNumber;
    private boolean hasFloorNumber;
    /**
     * Boxed, so it is null when the server sends no capacity, and unboxing it then throws.
     */
    private Integer maxCapacity;

    /** A copy with its own room list, so filtering the copy leaves this one whole. */
    @Override
    public RoomsOfBuildingResponse clone() throws CloneNotSupportedException {
        RoomsOfBuildingResponse copy = (RoomsOfBuildingResponse) super.clone();
        // A null room list stays null in the copy; super.clone has already copied every other
        // field as it stands.
        if (rooms != null)
            copy.rooms = new ArrayList<>(rooms);
        return copy;
    }

    public ArrayList<Room> getRooms() {
        return rooms;
    }

    public void setRooms(ArrayList<Room> rooms) {
        this.rooms = rooms;
    }

    public Building getBuilding() {
        return building;
    }

    public int getMaxFloorNumber() {
        return maxFloorNumber;
    }

    public boolean getHasFloorNumber() {
        return hasFloorNumber;
    }

    public Integer getMaxCapacity() {
        return maxCapacity;
    }

    /** A room; the list shows available rooms first, each group by name. */
    public static class Room implements Comparable<Room> {
        private String id;
        private String name;
        private int capacity;
        /**
         * Boxed, so a room may come with no floor at all.
         */
        private Integer floorNumber;
        private String status;
        private Building building;
        private boolean isSelected;
        private List<String> amenitiesFilter;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getCapacity() {
            return capacity;
        }

        public Integer getFloorNumber() {
            return floorNumber;
        }

        public String getStatus() {
            return status;
        }

        public Building getBuilding() {
            return building;
        }

        public void setBuilding(Building building) {
            this.building = building;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public List<String> getAmenitiesFilter() {
            // A null list gives a new empty list on each call, so callers can loop without a null
            // check, but anything added to that list is not kept.
            return amenitiesFilter == null ? new ArrayList<>() : amenitiesFilter;
        }

        @Override
        public int compareTo(Room other) {
            // A null status counts as not available, since equalsIgnoreCase on null is false. For
            // example, an available "Zeta" against a busy "Alpha" gives -1, so "Zeta" comes first.
            boolean available = "available".equalsIgnoreCase(status);
            if (available != "available".equalsIgnoreCase(other.status))
                return available ? -1 : 1;
            // String.valueOf turns a null name into the text "null", which then sorts among the
            // other names.
            return String.valueOf(name).compareToIgnoreCase(String.valueOf(other.name));
        }
    }

    public static class Building {
        private String id;
        private String name;
        private Address address;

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
