-- Testbench template for a parallel-architecture Viterbi decoder variation. The generate worker
-- fills the marked blocks. The testbench feeds the received symbols of a_rcvsym.txt block by
-- block, set up as block_period_stim.txt describes, and counts the decoded bits.
library ieee;
use ieee.std_logic_1164.all;
use ieee.numeric_std.all;
use std.textio.all;
library vit_work;

entity vit_testbench is
end entity vit_testbench;

architecture sim of vit_testbench is

--START MEGAWIZARD INSERT CONSTANTS
--END MEGAWIZARD INSERT

  constant hex_chars  : natural := (SOFTBITS + 3) / 4;
  constant clk_period : time := 10 ns;
  constant tail_clks  : natural := 20 * (V + 64);

--START MEGAWIZARD INSERT INSTANCE
--END MEGAWIZARD INSERT
    port (
      clk, reset                        : in  std_logic;
      sink_dav_master, source_ena_slave : in  std_logic;
      sink_val, sink_sop, sink_eop      : in  std_logic;
      rr                                : in  std_logic_vector(rr_size downto 1);
      eras_sym                          : in  std_logic_vector(n_max downto 1);
--START MEGAWIZARD INSERT PORTS
--END MEGAWIZARD INSERT
      tr_init_state                     : in  std_logic_vector(constraint_length_m_1 downto 1);
      tb_type                           : in  std_logic;
      tb_length                         : in  std_logic_vector(vlog_wide downto 1);
      sink_ena_master, source_dav_slave : out std_logic;
      source_val, source_sop            : out std_logic;
      source_eop, decbit                : out std_logic;
      normalizations                    : out std_logic_vector(8 downto 1);
      bestadd                           : out std_logic_vector(constraint_length_m_1 downto 1);
      bestmet                           : out std_logic_vector(bmgwide downto 1));
  end component;

  signal clk              : std_logic := '0';
  signal reset            : std_logic := '1';
  signal sim_done         : boolean := false;
  signal sink_val         : std_logic := '0';
  signal sink_sop         : std_logic := '0';
  signal sink_eop         : std_logic := '0';
  signal rr               : std_logic_vector(rr_size downto 1) := (others => '0');
  signal eras_sym         : std_logic_vector(n_max downto 1) := (others => '0');
  signal sel_code         : std_logic_vector(sel_code_size downto 1) := (others => '0');
  signal state_node_sync  : std_logic_vector(log2_n_max downto 1) := (others => '0');
  signal tr_init_state    : std_logic_vector(constraint_length_m_1 downto 1) := (others => '0');
  signal tb_type          : std_logic := '0';
  signal tb_length        : std_logic_vector(vlog_wide downto 1) := (others => '0');
  signal sink_ena_master  : std_logic;
  signal source_dav_slave : std_logic;
  signal source_val       : std_logic;
  signal source_sop       : std_logic;
  signal source_eop       : std_logic;
  signal decbit           : std_logic;
  signal normalizations   : std_logic_vector(8 downto 1);
  signal bestadd          : std_logic_vector(constraint_length_m_1 downto 1);
  signal bestmet          : std_logic_vector(bmgwide downto 1);
  signal numerr           : std_logic_vector(numerr_size downto 1);
  signal decoded_bits     : natural := 0;

begin

  clk <= not clk after clk_period / 2 when not sim_done else clk;

--START MEGAWIZARD INSERT WRAPPER
--END MEGAWIZARD INSERT
    port map (
      clk              => clk,
      reset            => reset,
      sink_dav_master  => '1',
      source_ena_slave => '1',
      sink_val         => sink_val,
      sink_sop         => sink_sop,
      sink_eop         => sink_eop,
      rr               => rr,
      eras_sym         => eras_sym,
--START MEGAWIZARD INSERT MAP
--END MEGAWIZARD INSERT
      tr_init_state    => tr_init_state,
      tb_type          => tb_type,
      tb_length        => tb_length,
      sink_ena_master  => sink_ena_master,
      source_dav_slave => source_dav_slave,
      source_val       => source_val,
      source_sop       => source_sop,
      source_eop       => source_eop,
      decbit           => decbit,
      normalizations   => normalizations,
      bestadd          => bestadd,
      bestmet          => bestmet);

  stimulus : process
    file stim_file : text open read_mode is "block_period_stim.txt";
    file sym_file  : text open read_mode is "a_rcvsym.txt";
    variable sel_line, bm_line, tbl_line, tr_line, tbt_line, size_line : line;
    variable sym_line   : line;
    variable token      : string(1 to n_max * hex_chars);
    variable token_len  : natural;
    variable ch         : character;
    variable good       : boolean;
    variable block_size, sel_v, bm_v, tbl_v, tr_v, tbt_v : integer;
    variable value      : natural;
    variable erased     : boolean;
    variable rr_v       : std_logic_vector(rr_size downto 1);
    variable eras_v     : std_logic_vector(n_max downto 1);

    -- reads the next symbol of a_rcvsym.txt: its hex fields, X where punctured
    procedure next_token is
    begin
      token_len := 0;
      loop
        while sym_line = null or sym_line'length = 0 loop
          exit when endfile(sym_file);
          readline(sym_file, sym_line);
        end loop;
        exit when sym_line = null or sym_line'length = 0;
        read(sym_line, ch);
        if ch = ' ' then
          exit when token_len > 0;
        elsif token_len < token'length then
          token_len := token_len + 1;
          token(token_len) := ch;
        end if;
        exit when sym_line'length = 0 and token_len > 0;
      end loop;
    end procedure;

    function hex_value(c : character) return natural is
    begin
      case c is
        when '0' to '9' => return character'pos(c) - character'pos('0');
        when 'a' to 'f' => return character'pos(c) - character'pos('a') + 10;
        when 'A' to 'F' => return character'pos(c) - character'pos('A') + 10;
        when others     => return 0;
      end case;
    end function;

  begin
    readline(stim_file, sel_line);
    readline(stim_file, bm_line);
    readline(stim_file, tbl_line);
    readline(stim_file, tr_line);
    readline(stim_file, tbt_line);
    readline(stim_file, size_line);
    wait for 5 * clk_period;
    reset <= '0';
    loop
      read(size_line, block_size, good);
      exit when not good;
      read(sel_line, sel_v);
      read(bm_line, bm_v);
      read(tbl_line, tbl_v);
      read(tr_line, tr_v);
      read(tbt_line, tbt_v);
      sel_code      <= std_logic_vector(to_unsigned(sel_v, sel_code_size));
      tb_length     <= std_logic_vector(to_unsigned(tbl_v, vlog_wide));
      tr_init_state <= std_logic_vector(to_unsigned(tr_v, constraint_length_m_1));
      if tbt_v = 1 then
        tb_type <= '1';
      else
        tb_type <= '0';
      end if;
      for s in 1 to block_size loop
        next_token;
        rr_v   := (others => '0');
        eras_v := (others => '0');
        for k in 0 to token_len / hex_chars - 1 loop
          value  := 0;
          erased := false;
          for c in 1 to hex_chars loop
            if token(k * hex_chars + c) = 'X' then
              erased := true;
            else
              value := value * 16 + hex_value(token(k * hex_chars + c));
            end if;
          end loop;
          if erased then
            eras_v(k + 1) := '1';
          else
            rr_v(k * SOFTBITS + SOFTBITS downto k * SOFTBITS + 1) := std_logic_vector(to_unsigned(value mod 2 ** SOFTBITS, SOFTBITS));
          end if;
        end loop;
        rr       <= rr_v;
        eras_sym <= eras_v;
        sink_val <= '1';
        if s = 1 then sink_sop <= '1'; else sink_sop <= '0'; end if;
        if s = block_size then sink_eop <= '1'; else sink_eop <= '0'; end if;
        wait until rising_edge(clk) and sink_ena_master = '1';
      end loop;
      sink_val <= '0';
      sink_sop <= '0';
      sink_eop <= '0';
    end loop;
    wait for tail_clks * clk_period;
    report "Decoded bits: " & integer'image(decoded_bits);
    if BER = "used" then
      report "Errors counted by the decoder: " & integer'image(to_integer(unsigned(numerr)));
    end if;
    sim_done <= true;
    wait;
  end process;

  monitor : process (clk)
  begin
    if rising_edge(clk) and source_val = '1' then
      decoded_bits <= decoded_bits + 1;
    end if;
  end process;

end architecture sim;
