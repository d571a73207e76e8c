/*
 * Spring Data JPA repository for customer users keyed by a String id, with derived queries by
 * phone, customer id, user name and password, or user name alone.
 */
package org.gardavan.footstone.auth.repository;

import org.gardavan.footstone.auth.domain.AuthCustomerUser;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface AuthCustomerUserRepository
	extends JpaRepository<AuthCustomerUser, String>
{
	/**
	 * Derived query that reports whether any customer user already has this phone.
	 */
	public boolean existsByPhone(String phone);

	/**
	 * 根据customerId查询customer用户
	 * 
	 * @param customerId
	 * @return
	 */
	AuthCustomerUser findByCustomerId(String customerId);

	/**
	 * 根据用户名和密码查询用户
	 * 
	 * @param userName
	 * @param password
	 * @return
	 */

	AuthCustomerUser findByUserNameAndPassword(String userName,
			String password);

	/**
	 * 查询用户
	 * 
	 * @param userName
	 * @return
	 */
	AuthCustomerUser findByUserName(String userName);
}
