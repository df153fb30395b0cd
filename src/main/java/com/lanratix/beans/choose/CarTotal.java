package com.lanratix.beans.choose;

import java.util.List;

/**
 * The cars of a series that share one engine.
 */
public class CarTotal {
    private String horse;
    private List<Car> list;

    public String getHorse() {
        return horse;
    }

    public void setHorse(String horse) {
        this.horse = horse;
    }

    public List<Car> getList() {
        return list;
    }

    public void setList(List<Car> list) {
        this.list = list;
    }
}
