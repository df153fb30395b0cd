package com.lanratix.beans.choose;

import java.util.List;

/**
 * A parameter row: its name and one value per compared car.
 */
public class CompareCar {
    private String name;
    private List<Car> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Car> getList() {
        return list;
    }

    public void setList(List<Car> list) {
        this.list = list;
    }
}
