/*
 * Mutable practice record that the services read and change in place through its setters. Its
 * collections start empty rather than null, so the search and flag code can iterate them directly.
 */
package com.jalmenex.life.practice.dto;

import com.jalmenex.life.catalogs.dto.Specialisation;
import com.jalmenex.life.shared.cdm.Coordinate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class Practice implements Serializable {
    private String id;
    private String cgmUid;
    private String directory;
    /**
     * PracticeServiceBean treats null as "practice"; createExtendedPhysician and the copy method
     * set "extended_physician".
     */
    private String discriminator;
    private String name;
    private String address;
    private Coordinate coordinate;
    private String parentCgmId;
    private boolean visible;
    private boolean institutionVisible;
    private boolean careManagement;
    private boolean confirmed;
    private boolean deleted;
    private String calendarId;
    private String lanr;
    private int doctorInvites;
    private boolean favorite;
    /**
     * Flag searches count an entry only when its value is Boolean.TRUE.
     */
    private Map<String, Boolean> flags = new HashMap<>();
    private List<String> eservicesTypes = new ArrayList<>();
    private List<Specialisation> specialisations = new ArrayList<>();
    private List<OfferedTreatment> offeredTreatments = new ArrayList<>();
    private Map<String, String> organizationIdentifications = new HashMap<>();
    private List<PracticeImage> images = new ArrayList<>();
}
