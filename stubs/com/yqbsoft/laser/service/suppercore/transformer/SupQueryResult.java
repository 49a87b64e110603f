// Stand-in for the laser platform's SupQueryResult (not to be had here): one page of a query and the total count.
package com.yqbsoft.laser.service.suppercore.transformer;

import java.util.List;

import lombok.Data;

@Data
public class SupQueryResult<T> {
    private List<T> list;
    private long total;
}
