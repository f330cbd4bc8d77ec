/*
 * Remote EJB contract for practice groups, in which a parent id is joined with a set of child ids.
 * A group is formed from signed join tokens, from explicit parent and child ids, or by creating a
 * parent institution with a participant and a credential. It shrinks when children are removed or
 * the group is disbanded. Lookups map lists of ids to PracticeGroupConfig objects or to group
 * institution ids. The older methods that take lists of practices or single practice ids are
 * marked @Deprecated. The interface itself carries @RequiresAny("practice"), and methods add their
 * own role annotations on top.
 */
package com.jalmenex.life.practice.api;

import com.jalmenex.life.common.dto.AccessRestriction;
import com.jalmenex.life.common.dto.NonXA;
import com.jalmenex.life.common.security.annotations.RequiresAll;
import com.jalmenex.life.common.security.annotations.RequiresAny;
import com.jalmenex.life.common.security.annotations.RequiresNone;
import com.jalmenex.life.pki.dto.Credential;
import com.jalmenex.life.pki.dto.Participant;
import com.jalmenex.life.practice.dto.Practice;
import com.jalmenex.life.practice.dto.PracticeGroupConfig;
import com.jalmenex.life.practice.dto.PracticeGroupJoinOption;
import com.jalmenex.life.practice.dto.SignedChildJoinToken;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.ejb.Remote;

@Remote
@RequiresAny("practice")
public interface PracticeGroupService {

    @Nonnull
    @RequiresAll({"practice", "practice_update"})
    @Deprecated
    String createPracticeGroup(@Nonnull final Practice practice, @Nonnull final List<String> practices);

    /**
     * Takes signed tokens instead of raw ids and returns the non-null PracticeGroupConfig that
     * results.
     */
    @Nonnull
    @RequiresAll("practice")
    PracticeGroupConfig joinWithTokens(@Nonnull Collection<SignedChildJoinToken> joinTokens);

    @Nonnull
    PracticeGroupConfig joinWithoutOptions(@Nonnull String parentId, @Nonnull Set<String> childIds);

    @Nonnull
    @Deprecated
    PracticeGroupConfig join(@Nonnull String parentId, @Nonnull Set<String> childIds,
                             @Deprecated @Nullable Set<PracticeGroupJoinOption> options);

    @Nonnull
    @RequiresAll("practice_desktop")
    String createPracticeGroupParent(@Nonnull final Practice groupInstitution, @Nonnull final Participant groupParticipant, @Nonnull final Credential credential, @Nonnull final Set<String> childIds);

    @Nonnull
    @RequiresAll("practice_desktop")
    String createPracticeGroupParentWithCredentials(@Nonnull final Practice groupInstitution, @Nonnull final Participant groupParticipant, @Nonnull final Credential credential);

    /**
     * disband takes no argument and removeChildren names only the children, so neither call
     * identifies the group through its parameters.
     */
    void disband();

    /**
     * @param childIds ids of children to detach from this group
     * @return practice group config for the group
     */
    @Nonnull
    PracticeGroupConfig removeChildren(@Nonnull Set<String> childIds);

    @RequiresAll({"practice", "practice_update"})
    @Deprecated
    void addPracticeToPracticeGroup(@Nonnull final String practiceGroup, @Nonnull final String practiceId);

    @Nonnull
    @NonXA
    Collection<Practice> findPracticeGroupByCgmUid(@Nonnull final String site);

    /**
     * Returns a map rather than a list, so a caller reads each result by key and not by position.
     * The same holds for findPracticeGroupInstitutionIds with CGM uids. ignoreLocalConfig is a
     * primitive, so every caller must choose a value.
     */
    @Nonnull
    @AccessRestriction(rest = false)
    @RequiresNone
    @NonXA
    Map<String, PracticeGroupConfig> findPracticeGroupConfigs(@Nonnull final List<String> groupIds, final boolean ignoreLocalConfig);

    @Nonnull
    @AccessRestriction(rest = false)
    @RequiresNone
    @NonXA
    Map<String, String> findPracticeGroupInstitutionIds(@Nonnull final List<String> cgmUids);

    /**
     * May return null, unlike the non-null map of the batch lookup, so callers must handle a null
     * config. refresh is a required primitive flag.
     */
    @Nullable
    @NonXA
    PracticeGroupConfig findPracticeGroupConfig(@Nonnull final String participantId, final boolean refresh);

    /**
     * findGroupPracticeId may return null for a given participant id.
     */
    @Nullable
    @NonXA
    String findGroupPracticeId(@Nonnull final String participantId);

    /**
     * The deprecated methods that remain all require both "practice" and "practice_update" and
     * return void.
     */
    @RequiresAll({"practice", "practice_update"})
    @Deprecated
    void updatePracticeGroup(@Nonnull final Collection<Practice> practices);

    @RequiresAll({"practice", "practice_update"})
    @Deprecated
    void dissolvePracticeGroup(@Nonnull final String practiceGroup);

    @RequiresAll({"practice", "practice_update"})
    @Deprecated
    void removePracticeFromPracticeGroup(@Nonnull final String practiceId);

}
