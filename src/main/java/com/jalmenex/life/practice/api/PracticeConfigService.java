package com.jalmenex.life.practice.api;

import com.jalmenex.life.participant.dto.InstitutionConfig;
import com.jalmenex.life.practice.dto.InitConfig;
import com.jalmenex.life.practice.dto.Practice;

import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;
import javax.ejb.Remote;

/**
 * PracticeConfigService stands for configuration of practice.
 */
@Remote
public interface PracticeConfigService {
	/**
	 * Get default config. for specified directory.
	 * 
	 * @param cgmNumberOrId
	 * @param directory
	 * @return not null default practice configuration for given directory.
	 */
	@Nonnull
	public InitConfig getInitConfig(@Nonnull final String cgmNumberOrId, @Nonnull final String directory);

	/**
	 * Get default config. for specified directory.
	 * 
	 * @param cgmNumbers
	 * @param directory
	 * @return not null default practice configuration for given directory.
	 */
	@Nonnull
	public Collection<InitConfig> findInitConfigs(@Nonnull final List<String> cgmNumbers,
			@Nonnull final String directory);

	/**
	 * Get configuration of institution by institution ID.
	 * 
	 * @param id
	 * @return not null configuration of institution.
	 */
	@Nonnull
	public InstitutionConfig getInstitutionConfig(@Nonnull final String id);

	/**
	 * Update configuration of institution by institution ID.
	 * 
	 * @param id
	 * @param config
	 * @return configuration of institution.
	 */
	public InstitutionConfig updateInstitutionConfig(@Nonnull final String id,
			@Nonnull final InstitutionConfig config);

	/**
	 * Get configuration of institution by institution ID. This configuration
	 * read-only configuration containing group properties shared with all virtual
	 * practices.
	 *
	 * @param identifier
	 * @return not null configuration of institution.
	 */
	@Nonnull
	public InstitutionConfig getInstitutionConfigByIdentifier(@Nonnull final String identifier);

	/**
	 * Return default practice, which consists from institution properties
	 * belonging to the practice, i.e. it groups institution properties into a
	 * practice.
	 * 
	 * @param cgmUid
	 * @return
	 */
	@Nonnull
	public Practice getPracticeByCgmNumberOrId(@Nonnull final String cgmUid);

}
